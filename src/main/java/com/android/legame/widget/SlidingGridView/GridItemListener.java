/*
 * One listener per grid page handles both click kinds. It shifts the page-local position by first,
 * so the grid's listeners see the index in the full item list.
 */
package com.android.legame.widget.SlidingGridView;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a page's cell taps on to the grid's listeners with the index into the whole item list.
 */
final class GridItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	final SlidingGridView gridView;
	final int first;

	GridItemListener(SlidingGridView gridView, int page) {
		this.gridView = gridView;
		// For example, with a page size of 12, page 2 starts at 24, and its cell 3 reports 27.
		this.first = page * SlidingGridView.PAGE_SIZE;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (gridView.itemClickListener != null) {
			gridView.itemClickListener.onItemClick(parent, view, first + position, id);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Returns false when no long-click listener is set, so the event is not consumed.
		return gridView.itemLongClickListener != null
				&& gridView.itemLongClickListener.onItemLongClick(parent, view, first + position, id);
	}
}
