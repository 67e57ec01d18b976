/*
 * Filters a list of TimestampedEntry items by a case-insensitive substring of the name or path,
 * then hands the result to a SearchableAdapter through setItems followed by a notify call. An
 * empty constraint yields a copy of the whole list. Android's Filter runs performFiltering on a
 * background thread and publishResults on the UI thread.
 */
package com.android.legame.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.android.legame.model.TimestampedEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class SearchFilter extends Filter {

	/**
	 * Only guards the full-list copy. The matching branch iterates the source list without holding
	 * it.
	 */
	private final Object lock = new Object();
	private SearchableAdapter adapter;
	private List items;

	public SearchFilter(SearchableAdapter adapter, List items) {
		this.items = items;
		this.adapter = adapter;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		String message = "performFiltering constraint:" + constraint;
		FilterResults results = new FilterResults();
		if (TextUtils.isEmpty(constraint)) {
			synchronized (lock) {
				// The copy is shallow: the adapter gets its own list but shares the entry objects.
				final List list = new ArrayList(items);
				results.values = list;
				results.count = list.size();
			}
		} else {
			// The constraint, names and paths are all lowercased with the default locale, so
			// matching ignores case.
			final String prefixString = constraint.toString().toLowerCase(
					Locale.getDefault());
			final List list = items;
			final List<Object> newValues = new ArrayList<Object>();

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				TimestampedEntry entry = (TimestampedEntry) iterator.next();
				final String label = entry.getName().toLowerCase(Locale.getDefault());
				final String path = entry.getPath().toLowerCase(Locale.getDefault());
	            // The contains check on the result keeps duplicates out. Example: a source of [A,
	            // A] where A matches gives [A].
	            if ((label.contains(prefixString) ||
	            		path.contains(prefixString)) && !newValues.contains(entry)) {
	                newValues.add(entry);
	            } else {
	            	final String[] words = label.split(" ");
	            	final String[] words1 = path.split(" ");
	                for (String word : words) {
	                    if (word.contains(prefixString) && !newValues.contains(entry)) {
	                        newValues.add(entry);
	                    }
	                }
	                for (String word1 : words1) {
	                    if (word1.contains(prefixString) && !newValues.contains(entry)) {
	                        newValues.add(entry);
	                    }
	                }
	            }
	        }
			results.count = newValues.size();
			results.values = newValues;
		}
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
        // noinspection unchecked
		List values = (List) results.values;
		// values is never null here, because both filtering branches store a list.
		adapter.setItems(values);
        // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
        if (values.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
        	adapter.notifyDataSetInvalidated();
        }
	}
}
