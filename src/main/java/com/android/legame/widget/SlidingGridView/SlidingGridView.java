/*
 * Lays out a list of items as pages of a grid that the user swipes sideways, with up to PAGE_SIZE
 * cells per page in COLUMNS columns, and keeps a PageControllerView's dots in step with the
 * current page. A caller sets the controller, the listeners and the item list, calls init, and
 * calls buildPages whenever the list changes. buildPages hands a new GridPagerAdapter this view
 * and the page count. Edit mode is only a flag, and toggling it asks the grid adapter of each page
 * the pager now holds to redraw.
 */
package com.android.legame.widget.SlidingGridView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Shows IconEntry items in pages of PAGE_SIZE cells that slide sideways; the page controller
 * shows the pages as dots. Item callbacks get the index into the whole item list. In edit mode
 * every cell shows a delete mark.
 */
public class SlidingGridView extends ViewPager {

	/**
	 * Together with PAGE_SIZE this gives a full page of 12 / 4 = 3 rows.
	 */
	static final int COLUMNS = 4;
	static final int PAGE_SIZE = 12;

	ArrayList items = null;
	PageControllerView pageController;
	AdapterView.OnItemClickListener itemClickListener;
	AdapterView.OnItemLongClickListener itemLongClickListener;
	private boolean editMode = false;

	public SlidingGridView(Context context) {
		super(context);
	}

	public SlidingGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPageController(PageControllerView controller) {
		pageController = controller;
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public final void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	/**
	 * Call once the page controller is set: page changes move its current dot from then on.
	 */
	public final void init() {
		setOnPageChangeListener(new GridPageChangeListener(this));
	}

	/**
	 * The list is kept, not copied: buildPages shows whatever it holds then.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Builds the pages again from the items; the current page stays while it still exists.
	 */
	public final void buildPages() {
		int page = getCurrentItem();
		// This is ceiling division: 25 items give (25 + 11) / 12 = 3 pages, 24 give 35 / 12 = 2,
		// and an empty list gives 0. A null list throws here.
		int count = (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		setAdapter(new GridPagerAdapter(this, count));
		// Clamps the old page into the new range: the old page 3 with 2 pages now becomes 1. With
		// 0 pages, min gives -1 and max lifts it to 0. Passing false jumps without the scroll
		// animation.
		setCurrentItem(Math.max(0, Math.min(page, count - 1)), false);
		// The controller must be set before the first buildPages, or this throws
		// NullPointerException.
		pageController.setPageCount(count);
		pageController.onIndexSelected(getCurrentItem());
	}

	/**
	 * Overrides View.isInEditMode, which Android uses to report drawing inside a layout editor, so
	 * that it returns the delete-mark flag instead.
	 */
	@Override
	public boolean isInEditMode() {
		return editMode;
	}

	public final void startEditMode() {
		editMode = true;
		refreshCells();
	}

	public final void stopEditMode() {
		editMode = false;
		refreshCells();
	}

	/**
	 * Only the pages the ViewPager currently holds as children are refreshed. Every child is cast
	 * to a GridView whose adapter is a BaseAdapter, so a child of any other kind throws
	 * ClassCastException.
	 */
	private void refreshCells() {
		for (int i = 0; i < getChildCount(); i++) {
			((BaseAdapter) ((GridView) getChildAt(i)).getAdapter()).notifyDataSetChanged();
		}
	}
}
