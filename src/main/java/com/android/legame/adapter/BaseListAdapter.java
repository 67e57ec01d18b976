/*
 * Base adapter that holds a context and a raw item list, and sends every getView through a
 * LayoutInflater to the subclass's createView. A null list acts as empty: the count is 0 and
 * getItem returns null.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

	private Context context;

	protected List items;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public BaseListAdapter(Context context, List list) {
		this(context);
		items = list;
	}

	protected final Context getContext() {
		return context;
	}

	public abstract View createView(LayoutInflater inflater, int position,
			View view, ViewGroup parent);

	public final List getItems() {
		return items;
	}

	/**
	 * Only swaps the reference and does not notify, so callers must trigger the refresh
	 * themselves.
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// An inflater is fetched from the stored context on every call and handed to createView
		// with the recycled view.
		LayoutInflater inflater = LayoutInflater.from(context);
		return createView(inflater, position, convertView, parent);
	}
}
