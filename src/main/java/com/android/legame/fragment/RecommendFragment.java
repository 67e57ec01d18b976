/*
 * Home recommendation screen: a paged game list whose header holds an auto-rotating banner pager
 * and a category/rank navigation panel. Each page is fetched by a RegisterTask on its own thread
 * and comes back through onSuccess or onFailure with what == 1. The first good page creates the
 * grid adapter and the banner pager, and later pages are appended. Auto scrolling is one runnable
 * posted with a 5 s delay on a static handler. It is removed on touch, pause and cancel and posted
 * again on each page selection. The root view is built once and reused by later onCreateView
 * calls.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.adapter.BannerPagerAdapter;
import com.android.legame.adapter.GridGameAdapter;
import com.android.legame.model.RecommendGameInfo;
import com.android.legame.request.RecommendRequest;
import com.android.legame.response.RecommendV2Result;
import com.android.legame.widget.FixedDurationScroller;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnRefreshListener;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.PullToRefreshListView;
import com.android.legame.widget.ReccBannerIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RecommendFragment extends BaseFragment implements
		OnPageChangeListener, RegisterListener, OnViewClickListener,
		OnRefreshListener {
	private View rootView;

	private PullToRefreshListView listView;

	private LoadingView loadingView;

	private View headerView;

	// category / rank navigation panel
	private View categoryBar;

	/**
	 * Package-private so the touch, auto-scroll and navigation helpers can reach the pager.
	 */
	ViewPager viewPager;

	private ReccBannerIndicator indicator;

	private GridGameAdapter adapter;

	private RegisterTask request;

	Activity activity;

	private static Handler handler = new Handler();

	/**
	 * Index of the last requested page. It starts at -1 so the first loadData asks for page 0, and
	 * it is decremented on every failure so a retry asks for the same page.
	 */
	private int page;

	/**
	 * Set by the load-more callback. On an error response it picks the no-more-data footer instead
	 * of the full error view, and it is then cleared.
	 */
	private boolean loadingMore;

	// fields for auto scroll
	private Runnable autoScrollTask = new AutoScrollTask(this);

	// last touch time
	long touchDownTime;

	long touchUpTime;

	/**
	 * Tap thresholds read in onCreateView: the long-press timeout in ms and the scaled touch slop
	 * in px.
	 */
	long longPressTimeout;

	long touchSlop;

	float downX;

	float downY;

	float lastX;

	float lastY;

	/**
	 * Largest distance in px from the down point during the current gesture; 0 after a reset.
	 */
	int maxMove;

	private View.OnClickListener clickListener = new NavClickListener(this);

	private View.OnTouchListener touchListener = new PagerTouchListener(this);

	/**
	 * 初始化推荐广告视图
	 */
	private List createPageViews(int size) {
		List pageViews = new ArrayList();
		View view;
		// Inflates one page view per banner without a parent; a size of 0 gives an empty list.
		for (int i = 0; i < size; i++) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.recc_pager_item_layout, null);
			pageViews.add(view);
		}
		return pageViews;
	}

	private void loadData() {
		// The page is incremented before the request is built, so the request carries the new
		// index; the failure paths undo it.
		page++;
		request = new RegisterTask(activity, new RecommendRequest(page), 1);
		request.setListener(this);
		new Thread(request).start();
	}

	/**
	 * 启动广告自动轮播
	 */
	final void startAutoScroll() {
		// Posts one run after 5000 ms. When that run actually changes the page, onPageSelected
		// posts the next one, so rotation continues without the runnable scheduling itself again.
		handler.postDelayed(autoScrollTask, 5000);
	}

	/**
	 * 停止广告自动轮播
	 */
	final void stopAutoScroll() {
		if (handler != null) {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	/**
	 * 重置触摸状态
	 */
	final void resetTouch() {
		// -1 means no gesture is being tracked, which the tap check rejects. maxMove returns to 0
		// so the next gesture measures from scratch.
		touchUpTime = touchDownTime = -1;
		lastX = lastY = downX = downY = -1;
		maxMove = 0;
	}

	@Override
	public void onSuccess(int what, BaseRequest baseRequest) {
		if (what == 1) {
			RecommendV2Result rr = (RecommendV2Result) baseRequest
					.getResponse();
			// A non-zero error code means the server refused the request: toast its detail or a
			// generic message, then roll back the page.
			if (rr.getErrorCode() != 0) {
				String errMsg = rr.getDetail();
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, R.string.error_unknown_toast,
							Toast.LENGTH_SHORT).show();
				}
				// on load more data exception
				if (loadingMore) {
					// Here the flag is true, so this clears it and marks the footer as having no
					// more data. A first load with no adapter shows the error view instead.
					loadingMore = !loadingMore;
					listView.showNoMoreData();
				} else if (adapter == null) {
					loadingView.showError(getString(R.string.empty_notify));
				}
				page--;
			} else {
				RecommendGameInfo info = rr.getResult();

				List games = info.getGames();
				if (games != null && games.size() > 0) {
					if (adapter == null) {
						adapter = new GridGameAdapter(activity, games,
								info.getGameTotal());
						listView.setAdapter(adapter);

						List banners = info.getBanners();
						// With no banners, the pager panel is removed from the layout and the nav
						// bar's top margin is set to 0.
						if (null == banners || banners.isEmpty()) {
							View banner = headerView
									.findViewById(R.id.view_pager_panel);
							banner.setVisibility(View.GONE);
							View bar = headerView.findViewById(R.id.panel_nav);
							RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) bar
									.getLayoutParams();
							layout.topMargin = 0;
							bar.setLayoutParams(layout);
						} else {
							// Makes one page per banner, binds the indicator to the pager and
							// starts rotation.
							viewPager.setAdapter(new BannerPagerAdapter(
									createPageViews(banners.size()), banners));

							indicator.setViewPager(viewPager);
							startAutoScroll();
						}
					} else {
						adapter.appendItems(games, info.getGameTotal());
						listView.finishLoadMore();
					}

					if (adapter.isAllLoaded()) {
						listView.setFooterEnabled(false);
					}
				} else {
					if (adapter == null) {
						loadingView.showEmpty(getString(R.string.gs_no_game_found));
					}
				}
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onRefresh() {
		// Load-more callback registered in onCreateView. If everything is loaded it only turns the
		// footer off; otherwise it fetches the next page.
		if (adapter != null && adapter.isAllLoaded()) {
			listView.setFooterEnabled(false);
		} else {
			loadingMore = true;
			loadData();
		}
	}

	@Override
	public void onFailure(int what) {
		Toast.makeText(activity, R.string.error_network_toast,
				Toast.LENGTH_SHORT).show();
		// Network failure: roll back the page. Show the full error view if the loading view is
		// still visible (the list is empty); otherwise show the no-more-data footer.
		if (what == 1) {
			page--;
			if (loadingView.isShown()) {
				loadingView.showError(getString(R.string.empty_notify));
			} else {
				listView.showNoMoreData();
			}
		}
	}

	@Override
	public void cancelTask() {
		// stop the banner auto scroll
		stopAutoScroll();

		// The listener is cleared before the cancel, and the field is nulled so a second
		// cancelTask skips this block.
		if (request != null) {
			request.setListener(null);
			request.cancel();
			request = null;
		}

		touchDownTime = touchUpTime = -1;
	}

	@Override
	public void onCancel(int what) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// click loading view
		loadingView.showLoading(getString(R.string.loading));
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call. Later calls reuse rootView and just move
		// the banner one page forward.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_recc_layout, container,
					false);

			listView = (PullToRefreshListView) rootView
					.findViewById(android.R.id.list);
			loadingView = (LoadingView) rootView.findViewById(R.id.loading);

			// pull to refresh off, load more footer on
			listView.disablePullRefresh();
			listView.setFooterEnabled(true);
			listView.setOnLoadMoreListener(this);
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);

			loadingView.setOnRetryClickListener(this);
			loadingView.showLoading(getString(R.string.loading));

			listView.setEmptyView(loadingView);

			headerView = inflater.inflate(R.layout.recc_header_layout, null);

			// add view pager listener to page change event
			viewPager = (ViewPager) headerView
					.findViewById(R.id.banner_view_pager);
			viewPager.setOnPageChangeListener(this);

			longPressTimeout = ViewConfiguration.getLongPressTimeout();

			touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

			resetTouch();
			viewPager.setOnTouchListener(touchListener);

			// change the scroller of view pager
			try {
				// Replaces the pager's private scroller with a fixed-duration one through
				// reflection. If the field is missing or inaccessible, the default scroller stays.
				Field barScroller = ViewPager.class
						.getDeclaredField("mScroller");
				barScroller.setAccessible(true);
				FixedDurationScroller sfx = new FixedDurationScroller(
						viewPager.getContext());
				barScroller.set(viewPager, sfx);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}

			indicator = (ReccBannerIndicator) headerView
					.findViewById(R.id.indicator);

			listView.addHeaderView(headerView);

			// set nav bar on click listener
			categoryBar = headerView.findViewById(R.id.panel_nav);

			categoryBar.findViewById(R.id.panel_game_category)
					.setOnClickListener(clickListener);

			categoryBar.findViewById(R.id.panel_game_rank).setOnClickListener(
					clickListener);

			request = null;
			page = -1;
			loadingMore = false;
			loadData();
		} else {
			// Example: with 3 banners at item 2, the pager moves to (2 + 1) % 3 = 0.
			if (adapter != null && viewPager.getAdapter() != null) {
				int count = viewPager.getAdapter().getCount();
				int position = viewPager.getCurrentItem();
				int nextPos = (position + 1) % count;
				viewPager.setCurrentItem(nextPos);
			}
		}
		// detach the cached view from its previous parent
		ViewGroup parentView = (ViewGroup) rootView.getParent();
		// A reused rootView can still be attached to its old container, and adding a view that
		// already has a parent throws, so it is detached first.
		if (parentView != null) {
			parentView.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Removes any queued run and posts one fresh 5 s delay, so a manual swipe restarts the
		// countdown and runs don't pile up.
		if(null!=handler){
			handler.removeCallbacks(autoScrollTask);
		}
		startAutoScroll();
		indicator.setCurrentPage(position);
	}

	@Override
	public void onPause() {
		super.onPause();

		stopAutoScroll();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Rotation resumes only after the first page of data has built the banner adapter.
		if (adapter != null && viewPager.getAdapter() != null) {
			startAutoScroll();
		}
	}

}
