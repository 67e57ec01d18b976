/*
 * Builds a title bar entirely in code: a left back area with icon and arrow, a title to its right,
 * a menu button pinned to the right edge, and a right action button beside it. Taps on the left
 * and right areas reach the TitleBarListener only while that area is clickable. A menu tap sends a
 * statistics request on a new thread and shows a popup list. The popup is built once, on the first
 * menu tap, and is handed the menuItems reference held at that moment, which is null if
 * addMenuItem was never called.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.request.StatisticRequest;

import java.util.ArrayList;
import java.util.List;

public class TitleBarLayout extends RelativeLayout implements
		OnClickListener, OnItemClickListener {
	
	private static final String TAG = TitleBarLayout.class.getSimpleName();
	
	/**
	 * Display density, used to turn dp sizes into pixels by truncating the product. For example, 5
	 * dp at density 1.5 gives 7 px.
	 */
	private float density;
	
	private TextView titleView;
	private LinearLayout leftContainer;
	private ImageView leftArrow;
	private ImageView leftIcon;
	private ImageView menuIcon;
	private LinearLayout menuContainer;
	private ImageView rightIcon;
	private LinearLayout rightContainer;
	
	private TextView menuLabel;
	private TextView rightLabel;
	private ImageView rightBanner;
	
	/**
	 * Receiver of left, right and menu-row events. It may be null, in which case only the menu
	 * popup reacts to taps.
	 */
	private TitleBarListener listener;
	
	/**
	 * Created lazily on the first menu tap and reused for every later tap.
	 */
	private PopupWindow menuPopup;
	
	/**
	 * Raw list of MenuItem entries; it stays null until the first addMenuItem call.
	 */
	private List menuItems;
	private MenuAdapter menuAdapter;
	
	/**
	 * The attrs are passed only to RelativeLayout; every child view and layout rule is created
	 * here.
	 */
	public TitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
				
		// build title indicator
		LinearLayout.LayoutParams paramsWW = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Read first because every dp-based padding and margin below depends on it.
		density = getResources().getDisplayMetrics().density; 
		
		leftIcon = createImageView();
		leftIcon.setImageResource(2130837509);
		// Takes its drawable state from the parent row, so the icon can show pressed or disabled
		// looks when the left area does.
		leftIcon.setDuplicateParentStateEnabled(true);
		
		leftArrow = createImageView();
		leftArrow.setImageResource(2130837698);
		
		titleView = createTextView();
		titleView.setTextAppearance(getContext(), 2131099652);
		
		leftContainer = createLinearLayout();
		leftContainer.setGravity(Gravity.CENTER_VERTICAL);
		leftContainer.setPadding(0, 0, (int)(0 * density), 0);
		// This layout handles left taps; onClick also checks isClickable before forwarding them.
		leftContainer.setOnClickListener(this);
		
		LinearLayout backLayout = createLinearLayout();
		backLayout.setOrientation(LinearLayout.HORIZONTAL);
		backLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		backLayout.addView(leftIcon, paramsWW);
		backLayout.addView(leftArrow, paramsWW);
		
		backLayout.setBackgroundResource(2130837510);
		// The inner row gets 5 dp of horizontal padding around the icon and arrow, over its own
		// background.
		backLayout.setPadding((int)(5 * density), 0, (int)(5 * density), 0);
		
		leftContainer.addView(backLayout, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// The title's RIGHT_OF rule refers to this id, which places the title just after the back
		// area.
		leftContainer.setId(R.id.bar_left_container);
		
		LayoutParams toolParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Pinned to the parent's left edge, with full height.
		toolParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		toolParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		addView(leftContainer, toolParams);
		
		LayoutParams titleParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 5 dp gap separates the title from the back area.
		titleParam.leftMargin = (int) (5 * density);
		titleParam.addRule(RelativeLayout.RIGHT_OF, R.id.bar_left_container);
		titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
		
		addView(titleView, titleParam);
		
		menuIcon = createImageView();
		menuIcon.setDuplicateParentStateEnabled(true);
		menuIcon.setImageResource(2130837634);
		
		menuLabel = createTextView();
		menuLabel.setTextAppearance(getContext(), 2131099653);
		menuLabel.setDuplicateParentStateEnabled(true);
		
		menuContainer = createLinearLayout();
		menuContainer.setGravity(Gravity.CENTER_VERTICAL);
		// 10 dp of horizontal padding widens the menu button's touch area.
		menuContainer.setPadding((int)(10 * density), (int)(0 * density), (int)(10 * density), (int)(0 * density));
		menuContainer.setOnClickListener(this);
		
		menuContainer.addView(menuIcon, paramsWW);
		menuContainer.addView(menuLabel, paramsWW);
		
		// The right button's LEFT_OF rule refers to this id.
		menuContainer.setId(R.id.bar_menu_button);
		
		LayoutParams menuParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Pinned to the parent's right edge, with full height.
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		addView(menuContainer, menuParams);
		
		rightIcon = createImageView();
		rightIcon.setDuplicateParentStateEnabled(true);
		rightIcon.setImageResource(2130837563);
		
		rightLabel = createTextView();
		rightLabel.setTextAppearance(getContext(), 2131099653);
		rightLabel.setDuplicateParentStateEnabled(true);
		
		rightContainer = createLinearLayout();
		rightContainer.setGravity(Gravity.CENTER_VERTICAL);
		rightContainer.setPadding((int)(10 * density), (int)(0 * density), (int)(10 * density), (int)(0 * density));
		rightContainer.setOnClickListener(this);
		
		rightContainer.addView(rightIcon, paramsWW);
		rightContainer.addView(rightLabel, paramsWW);
		
		rightContainer.setId(R.id.bar_right_button);
		
		LayoutParams rightParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.LEFT_OF, R.id.bar_menu_button);
		// With alignWithParent, if the menu button is GONE (see hideMenu), the right button aligns
		// to the parent's right edge instead.
		rightParams.alignWithParent = true;
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		addView(rightContainer, rightParams);
		
		rightBanner = createImageView();
		rightBanner.setImageResource(2130837694);
		// The banner drawable is stretched to fill the view's bounds in both directions.
		rightBanner.setScaleType(ScaleType.FIT_XY);
		
		LayoutParams bannerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		bannerParams.addRule(RelativeLayout.LEFT_OF, R.id.bar_right_button);
	}
	
	/**
	 * Shared factory for images: centered, scaled down to fit, on a transparent background.
	 */
	private ImageView createImageView() {
		ImageView image = new ImageView(getContext());
		image.setScaleType(ScaleType.CENTER_INSIDE);
		image.setBackgroundResource(android.R.color.transparent);
		
		return image;
	}
	
	/**
	 * Shared factory for labels on a transparent background; text appearance is set by each
	 * caller.
	 */
	private TextView createTextView() {
		TextView label = new TextView(getContext());
		label.setBackgroundResource(android.R.color.transparent);
		return label;
	}
	
	/**
	 * Horizontal rows that block focus from reaching their children, so the row itself takes focus
	 * and taps rather than its icon or label.
	 */
	private LinearLayout createLinearLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return layout;
	}
	
	/**
	 * Resolves the label string at once and appends a MenuItem. It returns this so calls can be
	 * chained, e.g. addMenuItem(a, b).addMenuItem(c, d). Row positions follow the order of the
	 * calls.
	 */
	public final TitleBarLayout addMenuItem(int icon, int label) {
		if (menuItems == null)
			menuItems = new ArrayList();
			
		menuItems.add(MenuItem.create(icon, getResources().getString(label)));
		
		return this;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden views take no space.
	 */
	public final void hideRightButton() {
		rightContainer.setVisibility(android.view.View.GONE);
		rightBanner.setVisibility(android.view.View.GONE);
	}
	
	public final void setTitle(int resourceId) {
		if (titleView != null)
			titleView.setText(resourceId);
	}
	
	public final void setTitleBarListener(TitleBarListener listener) {
		this.listener = listener;
	}

	public final void setTitle(String title) {
		if (titleView != null)
			titleView.setText(title);
	}

	/**
	 * Disabling hides only the icon, not the arrow. Turning clickable off makes onClick ignore
	 * left taps.
	 */
	public final void setLeftEnabled(boolean enabled) {
		if (enabled) {
			leftIcon.setVisibility(android.view.View.VISIBLE);
		} else {
			leftIcon.setVisibility(android.view.View.GONE);
		}
		leftContainer.setClickable(enabled);
	}
	
	/**
	 * Once the menu button is GONE, alignWithParent moves the right button to the right edge.
	 */
	public final void hideMenu() {
		menuContainer.setVisibility(android.view.View.GONE);
	}
	
	public final void setRightIcon(int resourceId) {
		if (rightIcon != null)
			rightIcon.setImageResource(resourceId);
	}
	
	/**
	 * Disabling blocks tap forwarding in onClick and sets the disabled state, which the icon and
	 * label copy through duplicate parent state.
	 */
	public final void setRightEnabled(boolean enabled) {
		rightContainer.setClickable(enabled);
		rightContainer.setEnabled(enabled);
	}
	
	public final void setRightText(int resourceId) {
		if (rightLabel != null)
			rightLabel.setText(resourceId);
	}
	
	/**
	 * The left and right checks depend on a listener. The menu branch runs separately and works
	 * even with no listener.
	 */
	public void onClick(View v) {
		if (listener != null) {
			if (v == leftContainer && leftContainer.isClickable())
				listener.onLeftClick();
			else if (v == rightContainer && rightContainer.isClickable())
				listener.onRightClick();
		}
		
		if (v == menuContainer) {
			Context context = getContext();
			// Records a menu-open statistic. RegisterTask runs on a new thread, and the handler
			// does not join it.
			StatisticRequest request = new StatisticRequest("hg_home_menu", null);
			new Thread(new RegisterTask(context, request, 0)).start();
			String tag = TAG;
			if (menuPopup == null) {
				menuPopup = new PopupWindow(getContext());
				// Focusable and outside-touchable, so a tap outside can close the popup and the
				// list can take key focus.
				menuPopup.setOutsideTouchable(true);
				menuPopup.setFocusable(true);
				// Width is 110 dp, e.g. 220 px at density 2.0. Height wraps the list.
				menuPopup.setWidth((int)(110 * getResources().getDisplayMetrics().density));
				menuPopup.setHeight(LayoutParams.WRAP_CONTENT);
				menuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				menuPopup.setBackgroundDrawable(getResources().getDrawable(2130837633));
				
				// Built once as the popup's content. Row taps come back to onItemClick on this
				// layout.
				ListView list = new FocusLockListView(getContext());
				menuAdapter = new MenuAdapter(getContext());
				// Receives the menuItems reference as it is now, which is null if no item had been
				// added.
				menuAdapter.setItems(menuItems);
				list.setAdapter(menuAdapter);
				list.setOnItemClickListener(this);
				list.setFocusable(true);
				list.setFocusableInTouchMode(true);
				list.setDivider(getResources().getDrawable(2130837642));
				list.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				menuPopup.setContentView(list);
			}
			
			// Shown below the menu button, shifted 10 px right, each time the button is tapped.
			menuPopup.showAsDropDown(menuContainer, 10, 0);
		}
	}

	/**
	 * menuPopup exists here because the list that calls back lives only inside it. The position is
	 * the row index, in addMenuItem order.
	 */
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		menuPopup.dismiss();
		if (listener != null)
			listener.onMenuItemClick(position);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Skips layout in the editor preview, where isInEditMode is true. At runtime it lays out
		// as a normal RelativeLayout.
		if (!isInEditMode()) {
			super.onLayout(changed, l, t, r, b);
		}
	}
}
