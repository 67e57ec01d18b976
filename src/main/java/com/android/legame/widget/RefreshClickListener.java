/*
 * Click handler for a PullToRefreshListView. It shows the footer's loading state on every click,
 * then starts a load-more only when a listener is set and no load is already running.
 */
package com.android.legame.widget;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(PullToRefreshListView listView) {
		refreshListView = listView;
	}

	final PullToRefreshListView refreshListView;

	public final void onClick(View view) {
		refreshListView.showFooterLoading();
		if (refreshListView.loadMoreListener != null
				&& !refreshListView.loadingMore) {
			refreshListView.prepareLoadMore();
			refreshListView.loadMoreListener.onRefresh();
		}
	}
}
