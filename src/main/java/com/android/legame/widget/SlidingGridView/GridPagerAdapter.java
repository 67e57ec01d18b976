/*
 * Creates a fresh GridView for each page the ViewPager asks for, with its own page adapter and one
 * listener for both click kinds. It removes that view when the pager drops the page. The page
 * count is fixed when the adapter is built.
 */
package com.android.legame.widget.SlidingGridView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * One GridView per page of the sliding grid.
 */
final class GridPagerAdapter extends PagerAdapter {
	final SlidingGridView gridView;
	/**
	 * Fixed at construction, so adding or removing pages after the item count changes needs a new
	 * adapter.
	 */
	final int pageCount;

	GridPagerAdapter(SlidingGridView gridView, int pageCount) {
		this.gridView = gridView;
		this.pageCount = pageCount;
	}

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int page) {
		GridView grid = new GridView(container.getContext());
		grid.setNumColumns(SlidingGridView.COLUMNS);
		grid.setAdapter(new GridPageAdapter(gridView, page));
		GridItemListener listener = new GridItemListener(gridView, page);
		grid.setOnItemClickListener(listener);
		grid.setOnItemLongClickListener(listener);
		container.addView(grid);
		return grid;
	}

	@Override
	public final void destroyItem(ViewGroup container, int page, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
