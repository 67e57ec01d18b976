/*
 * Pager adapter whose items are the page views themselves. instantiateItem adds the view at an
 * index to the container and returns it as the page key, isViewFromObject compares by identity,
 * and destroyItem removes the view. Because getItemPosition returns POSITION_NONE, the pager drops
 * and rebuilds every page on notifyDataSetChanged.
 */
package com.android.legame.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List items;

	public ViewPagerAdapter(List items) {
		this.items = items;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {
		// The object is the page view itself, which may no longer be in items after setItems.
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// items must not be null, since its size is read directly.
		return items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// addView throws if the item view already has a parent, so a view must be detached before
		// its page is instantiated again.
		container.addView((View) items.get(index));
		String message = "instantiateItem index:" + index + " data count:"
				+ container.getChildCount();
		return items.get(index);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
