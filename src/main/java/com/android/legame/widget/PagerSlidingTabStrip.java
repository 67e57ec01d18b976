/*
 * A horizontal scroll view holding one row of text tabs, built from a ViewPager's adapter.
 * setViewPager builds the tabs and installs a TabPageChangeListener on the pager and a
 * TabClickListener on each tab. Those listeners get this strip, and the package-private position
 * fields and scrollToChild are what such helpers can reach. onDraw paints the indicator between
 * the current and next tab by the offset, then a row-wide underline and the dividers. Only the
 * current position is saved and restored.
 */
package com.android.legame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.legame.R;

import java.util.Locale;

/**
 * A row of tabs over a ViewPager, one per page with the adapter's page title. The indicator under
 * the current tab follows the pager as it scrolls, and tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The scroll view's only child. Tab i in it is the tab for page i.
	 */
	LinearLayout tabsContainer;
	ViewPager pager;
	ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * currentPosition is the page the indicator starts from. currentPositionOffset is how far,
	 * from 0 up to 1, the indicator has moved toward the next tab.
	 */
	int currentPosition = 0;
	float currentPositionOffset = 0f;

	private int tabCount;
	/**
	 * The last x passed to scrollTo, so repeated calls for the same spot skip the scroll.
	 */
	private int lastScrollX = 0;
	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();

	private int indicatorColor;
	private int underlineColor;
	private int dividerColor;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand;
	private boolean textAllCaps;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the row to the strip's width when the tabs are narrower, which
		// lets expanded tabs share it.
		setFillViewport(true);
		// Scroll views skip onDraw by default, and the indicator, underline and dividers need it.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		// Defaults apply when the layout leaves an attribute out. Heights and paddings are
		// density-scaled through dp.
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, 0xFF2E7D32);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, 0x1A000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, dp(3));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, dp(1));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, dp(12));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight, dp(24));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_scrollOffset, dp(52));
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_shouldExpand, true);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, false);
		a.recycle();

		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/**
	 * The pager needs its adapter set first; the tabs are built from it now.
	 */
	public final void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Uses the single-listener setter, so any page listener set earlier on the pager is
		// replaced.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Clears old tabs, so calling this again after the adapter changes rebuilds the row rather
		// than adding to it.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			// Uppercases with the default locale only when textAllCaps is set. A null title stays
			// null.
			tab.setText(textAllCaps && title != null ? title.toString().toUpperCase(Locale.getDefault()) : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			// Expanded tabs share the width equally by weight. Otherwise each tab is as wide as
			// its text plus padding.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	/**
	 * Scrolls so that the tab at position, moved on by offset pixels, sits scrollOffset from the
	 * left edge.
	 */
	void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Leaves out the scrollOffset margin for the first tab at rest, so position 0 scrolls to x
		// 0 instead of a negative x.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// For example, tab left 300, offset 40 and scrollOffset 78 scroll to 262.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// The indicator slides from the current tab towards the next by the page offset.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Blends only when a next tab exists. On the last tab the indicator stays on it.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// A linear blend: current left 0, next left 200 and offset 0.25 give a left edge of
			// 50.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// Draws a divider after every tab but the last, inset dividerPadding from top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the state made by onSaveInstanceState. Only currentPosition comes back, and the
		// offset keeps its value.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/**
	 * Carries currentPosition across a save. The Parcel constructor must read fields in the same
	 * order that writeToParcel writes them.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}
}
