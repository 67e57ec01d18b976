/*
 * Runnable that, when run, checks the list's load-more listener for null and reads it into a
 * local.
 */
package com.android.legame.widget;

final class RefreshRunnable implements Runnable {
	final PullToRefreshListView listView;

	RefreshRunnable(PullToRefreshListView refreshListView) {
		listView = refreshListView;
	}

	public final void run() {
		if (listView.loadMoreListener != null) {
			OnRefreshListener listener = listView.loadMoreListener;
		}
	}
}
