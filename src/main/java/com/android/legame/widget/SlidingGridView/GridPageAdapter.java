/*
 * Maps the cells of one GridView page onto the SlidingGridView's shared items list, offset by
 * first. Counts, items and ids all come from that offset, and getView reuses convertView cells.
 */
package com.android.legame.widget.SlidingGridView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.IconEntry;

/**
 * The cells of one page: the entry's icon and its label, with the delete mark
 * shown in edit mode.
 */
final class GridPageAdapter extends BaseAdapter {
	final SlidingGridView gridView;
	final int first;

	GridPageAdapter(SlidingGridView gridView, int page) {
		this.gridView = gridView;
		this.first = page * SlidingGridView.PAGE_SIZE;
	}

	@Override
	public final int getCount() {
		// Clamps to a full page or what remains. With 30 items and a page size of 12, page 2 holds
		// min(12, 30 - 24) = 6 cells, and a page past the end holds 0 rather than a negative
		// count.
		return Math.max(0, Math.min(SlidingGridView.PAGE_SIZE, gridView.items.size() - first));
	}

	@Override
	public final Object getItem(int position) {
		return gridView.items.get(first + position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are indexes into the full list, so they match the positions GridItemListener
		// reports.
		return first + position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_grid_item, parent, false);
		}
		IconEntry entry = (IconEntry) getItem(position);
		((ImageView) convertView.findViewById(R.id.grid_item_icon)).setImageDrawable(entry.getIcon());
		((TextView) convertView.findViewById(R.id.grid_item_label)).setText(entry.getLabel());
		// Set on every bind, because a reused cell may carry the previous visibility.
		convertView.findViewById(R.id.grid_item_delete).setVisibility(gridView.isInEditMode() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
