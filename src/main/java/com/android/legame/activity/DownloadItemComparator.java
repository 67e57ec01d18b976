/*
 * Sorts download progress entries by their task timestamp strings in descending string order.
 */
package com.android.legame.activity;

import java.util.Comparator;

import com.android.legame.model.DownloadProgress;

final class DownloadItemComparator implements Comparator {

	final DownloadManagementActivity activity;

	DownloadItemComparator(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object first, Object second) {
		DownloadProgress t1 = (DownloadProgress) first;
		DownloadProgress t2 = (DownloadProgress) second;
		String name1 = t1.getTask().getTimestamp();
		// Comparing t2 against t1 reverses natural order, so "b" sorts before "a".
		return t2.getTask().getTimestamp().compareTo(name1);
	}

}
