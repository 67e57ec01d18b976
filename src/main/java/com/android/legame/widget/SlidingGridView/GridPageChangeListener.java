/*
 * Keeps the dot row in step with swipes by passing each newly selected page index to the grid's
 * page controller.
 */
package com.android.legame.widget.SlidingGridView;

import android.support.v4.view.ViewPager;

/**
 * Moves the page controller's current dot to the page the grid shows.
 */
final class GridPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final SlidingGridView gridView;

	GridPageChangeListener(SlidingGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onPageSelected(int position) {
		gridView.pageController.onIndexSelected(position);
	}
}
