/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. Each scroll callback stores the
 * position and offset on the strip, scrolls the tab row and redraws it. Settling to idle snaps the
 * row to the current tab. Every event is then forwarded to the strip's delegate listener when one
 * is set.
 */
package com.android.legame.widget;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	TabPageChangeListener(PagerSlidingTabStrip strip) {
		tabStrip = strip;
	}
	
	final PagerSlidingTabStrip tabStrip;
	
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
		}
		if (tabStrip.delegatePageListener != null)
			tabStrip.delegatePageListener.onPageScrollStateChanged(state);
	}
	
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		tabStrip.currentPosition = position;
		tabStrip.currentPositionOffset = positionOffset;
		// The pixel offset is the fraction times the current tab's width. For example, 0.5 over a
		// 200 px tab scrolls 100 px past that tab.
		tabStrip.scrollToChild(position, (int)(positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
		tabStrip.invalidate();
		if (tabStrip.delegatePageListener != null)
			tabStrip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}
	
	public final void onPageSelected(int position)
	{
		if (tabStrip.delegatePageListener != null) {
			tabStrip.delegatePageListener.onPageSelected(position);
		}
	}
}
