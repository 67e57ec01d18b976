/*
 * Adds a pull-down refresh header and an automatic load-more footer to a ListView. The header is
 * hidden by a negative top padding equal to its measured height. onTouchEvent moves that padding
 * by half the finger's travel and steps headerState from 3 to 0 to 1, then to 2 on release, when a
 * RefreshRunnable is posted. onScroll calls the OnRefreshListener once the last row becomes
 * visible, with loadingMore blocking repeat calls until finishLoadMore or showNoMoreData clears
 * it. The view registers itself as the scroll, click and long-click listener and forwards each
 * event to the listener the caller set, shifting positions past the header.
 */
package com.android.legame.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.legame.R;

/**
 * ListView具备下拉刷新功能和上拉加载更多功能
 * 
 * 
 */
public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	static String TAG = PullToRefreshListView.class.getSimpleName();

	private int headerState;// 当前下拉状态 0---下拉刷新 1--释放刷新 2--正在刷新 3--刷新成功或取消刷新
	private boolean dragging = false;// 是否正在下拉
	private int lastTouchY = 0;// 最后点击的Y坐标
	/**
	 * Copied from onScroll's firstVisibleItem; a pull can only start or continue while this is 0,
	 * meaning the header row is at the top.
	 */
	private int firstVisible = 0;
	LinearLayout headerView = null;// 下拉头
	private TextView headerText = null;
	private ImageView headerArrow = null;
	private ProgressBar headerProgress = null;

	private RotateAnimation rotateUp;// 箭头向上的旋转动画
	private RotateAnimation rotateDown;// 箭头向下的旋转动画
	private boolean arrowReversed = false;
	/**
	 * Measured once in the constructor; its negative is the padding that keeps the header fully
	 * hidden, and it is also used to tuck the footer away.
	 */
	private int headerHeight;

	private LinearLayout footerView = null;// 底部

	boolean loadingMore = false;// 是否正在加载更多数据
	/**
	 * Set by showNoMoreData and cleared by showFooterLoading; while set, onScroll shows the
	 * loading look again instead of asking the listener for data.
	 */
	private boolean noMoreData = false;

	/**
	 * The header animation in flight, kept so animateHeaderTo can stop it before starting another
	 * one on the same padding.
	 */
	private SmoothPaddingRunnable headerScroller = null;

	private final Handler handler = new Handler();

	OnRefreshListener loadMoreListener = null;// 加载监听器

	/**
	 * When false, onTouchEvent passes every event straight to ListView.
	 */
	private boolean pullEnabled = true;
	private boolean footerEnabled = true;
	/**
	 * When true, a running load-more and a pull refresh do not block each other, and the footer
	 * stays visible during a refresh.
	 */
	private boolean footerAlways = false;
	private OnScrollListener userScrollListener = null;
	private OnItemClickListener userItemClickListener = null;
	private OnItemLongClickListener userItemLongClickListener = null;
	/**
	 * lastX, lastY and horizontalScroll are used only by onInterceptTouchEvent to spot sideways
	 * gestures.
	 */
	private float lastX;// 最后点击的X坐标
	private float lastY;// 最后点击的Y坐标
	private boolean horizontalScroll = false;

	private String getString(int resId) {
		return getResources().getString(resId);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Goes to super because the overridden setOnScrollListener only stores a caller's
		// listener; this view must stay the real one for onScroll's load logic to run.
		super.setOnScrollListener(this);
		headerState = 3;
		// Inflated with no parent, so getLayoutParams can return null; a default
		// MATCH_PARENT/WRAP_CONTENT pair is used then.
		headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_list_header, null);
		headerText = (TextView) headerView.findViewById(R.id.pl_header_text);
		headerArrow = (ImageView) headerView.findViewById(R.id.pl_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pl_header_progress);

		headerText.setText(getString(R.string.legame_ptl_pull));
		headerArrow.setImageResource(R.drawable.icon_refresh_downarrow);

		addHeaderView(headerView, null, false);

		View header = headerView;
		ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Measures the header before any layout pass, with no parent size available, only to learn
		// its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(childWidthSpec, childHeightSpec);
		headerHeight = headerView.getMeasuredHeight();
		// For example, a measured height of 80 gives a top padding of -80, which pushes the header
		// completely above the list's top edge.
		headerView.setPadding(0, -headerHeight, 0, 0);

		// 初始化动画
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);

		setHeaderDividersEnabled(true);

		initFooter(getContext());
	}

	/**
	 * Stops any running scroller first so two runnables never change the padding at once; nothing
	 * is posted when the padding is already at the target.
	 */
	private final void animateHeaderTo(int targetPadding) {

		if (this.headerScroller != null) {
			this.headerScroller.stop();
		}

		int paddingTop = headerView.getPaddingTop();
		if (headerView.getPaddingTop() != targetPadding) {
			headerScroller = new SmoothPaddingRunnable(this, handler, paddingTop, targetPadding);
			handler.post(headerScroller);
		}

	}

	/**
	 * Uses the header layout with the arrow hidden and the spinner shown. It is added through
	 * super.addFooterView because the overridden addFooterView calls initFooter, which would loop.
	 */
	private void initFooter(Context context) {
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_list_header, null);
		
		TextView text = (TextView) footerView.findViewById(R.id.pl_header_text);
		ImageView arrow = (ImageView) footerView.findViewById(R.id.pl_header_arrow);
		ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.pl_header_progress);
		text.setText(getString(R.string.legame_ptl_loading));
		arrow.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		super.addFooterView(footerView, null, false);

		setFooterDividersEnabled(true);// 设置页脚分割线可用

	}

	/**
	 * Restores the loading text and spinner and clears noMoreData, so onScroll can request data
	 * again.
	 */
	final void showFooterLoading() {

		noMoreData = false;
		TextView text = (TextView) footerView.findViewById(R.id.pl_header_text);
		ImageView arrow = (ImageView) footerView.findViewById(R.id.pl_header_arrow);
		ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.pl_header_progress);
		text.setText(getString(R.string.legame_ptl_loading));
		arrow.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Jumps to the hidden state without animation; callers follow it with updateHeaderView when
	 * the header's text and icons must change too.
	 */
	private void resetHeader() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		headerState = 3;
		dragging = false;
	}

	/**
	 * 根据当前状态更新下拉头布局
	 */
	private void updateHeaderView() {

		switch (headerState) {
		case 0:// 下拉刷新
			headerText.setText(getString(R.string.legame_ptl_pull));
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			if (arrowReversed) {
				arrowReversed = false;
				headerArrow.startAnimation(rotateDown);
			}
			break;
		case 1:// 释放刷新
			headerText.setText(getString(R.string.legame_ptl_release));
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(rotateUp);
			break;
		case 2:
			headerText.setText(getString(R.string.legame_ptl_loading));
			headerArrow.clearAnimation();
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			break;
		case 3:
			headerText.setText(getString(R.string.legame_ptl_pull));
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.clearAnimation();
			break;
		}
	}

	/**
	 * Lets the next scroll to the last row call the load listener again.
	 */
	public final void finishLoadMore() {
		loadingMore = false;
	}

	/**
	 * Marks a load as running, as onScroll does before it asks the listener.
	 */
	final void prepareLoadMore() {
		loadingMore = true;
	}

	public final void setOnLoadMoreListener(OnRefreshListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * While disabled, onScroll never triggers loads, and the footer is hidden by a negative bottom
	 * padding of the header's height, the footer being inflated from the same layout.
	 */
	public final void setFooterEnabled(boolean flag) {
		this.footerEnabled = flag;
		if (!flag) {
			footerView.setPadding(0, 0, 0, -headerHeight);
		} else {
			footerView.setPadding(0, 0, 0, 0);
		}

	}

	@Override
	public void addFooterView(View v) {
		removeFooterView(footerView);
		super.addFooterView(v);
		initFooter(getContext());
	}

	@Override
	public void addFooterView(View v, Object data, boolean isSelectable) {
		removeFooterView(footerView);
		super.addFooterView(v, data, isSelectable);
		initFooter(getContext());
	}

	/**
	 * Ends the load and shows the touch-to-refresh text with neither arrow nor spinner, making the
	 * footer clickable; onScroll switches back to the loading look once the user scrolls up more
	 * than two rows from the end.
	 */
	public final void showNoMoreData() {
		noMoreData = true;
		loadingMore = false;
		TextView text = (TextView) footerView.findViewById(R.id.pl_header_text);
		ImageView arrow = (ImageView) footerView.findViewById(R.id.pl_header_arrow);
		ProgressBar progress = (ProgressBar) footerView.findViewById(R.id.pl_header_progress);
		text.setText(getString(R.string.legame_ptl_touch_refresh));
		arrow.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		footerView.setOnClickListener(new RefreshClickListener(this));
	}

	public final void disablePullRefresh() {
		this.pullEnabled = false;
		resetHeader();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		int action = ev.getAction();
		// 如果当前是横向滑动，则将该触屏信息交给父视图处理
		if (action == MotionEvent.ACTION_MOVE && horizontalScroll) {
			return false;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int dx = (int) Math.abs(lastX - x);
			int dy = (int) Math.abs(lastY - y);
			if (dx > dy) {
				horizontalScroll = true;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			horizontalScroll = false;
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (userItemClickListener != null){
			// 点击位置减1是因为第一项是下拉头，而实际数据应该去掉下拉头
			userItemClickListener.onItemClick(parent, view, position-1, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifts the position the same way as clicks; without a listener it returns false, so the
		// press is not consumed.
		return userItemLongClickListener !=null ? userItemLongClickListener.onItemLongClick(parent, view, position-1, id) : false;
	}
	
	/**
	 * The caller's listener sees every scroll first. totalItemCount includes the header and footer
	 * rows, so with 12 in total a load starts when the last visible position reaches 11.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		firstVisible = firstVisibleItem;
		// Loads are skipped while a pull refresh runs (state 2) unless footerAlways is set.
		if (footerEnabled && (footerAlways || headerState != 2)) {
			if (noMoreData) {
				if (view.getLastVisiblePosition() < (totalItemCount - 2)) {
					showFooterLoading();
				}
			} else if (view.getLastVisiblePosition() == (totalItemCount - 1) && loadMoreListener != null && !this.loadingMore) {
				// Set before the callback so another onScroll arriving during the load cannot
				// request it a second time.
				this.loadingMore = true;
				loadMoreListener.onRefresh();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Needed because this view, not the caller's listener, is registered with ListView.
		if (userScrollListener != null){
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullEnabled) {
			return super.onTouchEvent(event);
		}
		// While a load-more runs, pulling is ignored unless footerAlways is set.
		if (!footerAlways && loadingMore) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = (int) event.getY();
			break;

		// On release, state 0 (not pulled far enough) slides back to hidden. State 1 slides the
		// header fully open, enters state 2 and posts the refresh after 300 ms. State 2 only
		// re-opens a header that was dragged during the refresh.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (headerState == 0) {
				animateHeaderTo(-headerHeight);
				headerState = 3;
			} else if (headerState == 1) {
				animateHeaderTo(0);
				headerState = 2;
				updateHeaderView();
				// 加载更多布局也随之禁用
				if(!footerAlways)footerView.setPadding(0, 0, 0, -headerHeight);
				handler.postDelayed(new RefreshRunnable(this), 300);
			} else if (headerState == 2) {
				animateHeaderTo(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up: going from y 300 to y 340 gives -40, a pull
			// downward.
			int diff = lastTouchY - (int) event.getY();
			lastTouchY = (int) event.getY();

			// Dragging begins only while the header row is the first visible item and lasts until
			// release or resetHeader.
			if (firstVisible == 0 && !dragging) {
				dragging = true;
			}

			if (!dragging) {
				break;
			} else {
				// The first downward move at the top turns the idle state into pull-to-refresh.
				if (headerState == 3 && diff < 0 && firstVisible == 0) {
					headerState = 0;
					arrowReversed = false;
					updateHeaderView();
				}
				if (headerState == 0 || headerState == 1) {
					if (firstVisible != 0) {// 当隐藏一部分下拉头后第一个可见列表数据项消失时，则去掉该下拉状态
						resetHeader();
						updateHeaderView();
						break;
					} else if (headerView.getPaddingTop() + headerHeight < 0) {// 下拉头部被全部隐藏时，则去掉下拉状态
						resetHeader();
						updateHeaderView();
						break;
					}

					// Pins the list to its first row while pushing up, so the header shrinks
					// instead of the list scrolling.
					if (diff > 0) {
						setSelection(0);
					}
					// Crossing 10 px of top padding switches between pull and release states; the
					// move that switches state does not also change the padding. Otherwise padding
					// moves by half of diff: padding -80 with diff -40 becomes -60.
					if (headerState == 0 && headerView.getPaddingTop() > 10) {
						headerState = 1;
						updateHeaderView();
					} else if (headerState == 1 && headerView.getPaddingTop() < 10) {
						headerState = 0;
						arrowReversed = true;
						updateHeaderView();
					} else {
						int newPadding = headerView.getPaddingTop() - (diff / 2);
						headerView.setPadding(0, newPadding, 0, 0);
					}

				}
				// During a refresh the header still follows the finger, but snaps back fully open
				// once the first row scrolls out of view.
				if (headerState == 2) {
					if (firstVisible != 0) {// 当隐藏一部分下拉头后第一个可见列表数据项消失时，则去掉该状态
						headerView.setPadding(0, 0, 0, 0);
						break;
					} else {
						int newPadding = headerView.getPaddingTop() - (diff / 2);
						headerView.setPadding(0, newPadding, 0, 0);
					}
				}
			}
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		// 让该ListView自己处理
		super.setOnItemClickListener(this);
		// 保存用户设置的item点击监听器
		userItemClickListener = listener; 
		
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		// 让该ListView自己处理
		super.setOnItemLongClickListener(this);
		// 保存用户设置的item长按事件监听器
		userItemLongClickListener = listener;
	}
	
	@Override	
	public void setOnScrollListener(OnScrollListener listener) {
		userScrollListener = listener;
	}

}
