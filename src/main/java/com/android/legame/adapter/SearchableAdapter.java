/*
 * Lists entries by name and filters them with a single SearchFilter, created on the first
 * getFilter call. updateItems and getFilter both push the current allItems into that filter.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.TimestampedEntry;

import java.util.List;

/**
 * Rows and getItem read the inherited items, while the filter is built from allItems.
 */
public final class SearchableAdapter extends BaseListAdapter implements Filterable {

    private SearchFilter filter;
    private List allItems;

    /**
     * Only allItems is set here. The inherited items that rows read are not touched.
     */
    public SearchableAdapter(Context context, List items) {
        super(context);
        this.allItems = items;
    }

    @Override
    public final View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused as the TextView itself, since the inflated root is cast to
        // TextView.
        if (convertView == null) {
            textView = (TextView) inflater
                    .inflate(R.layout.adapter_searchable_item, null);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(((TimestampedEntry) items.get(position)).getName());

        return textView;
    }

    public final void updateItems(List items) {
        this.allItems = items;
        if (filter != null)
            filter.setItems(allItems);
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter(this, allItems);
        } else {
            filter.setItems(allItems);
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the entry's name string, not the entry.
        return ((TimestampedEntry) items.get(position)).getName();
    }
}
