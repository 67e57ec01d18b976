/*
 * Deferred call that loads the search page for the activity's currentPage as read when it runs,
 * not when posted.
 */
package com.android.legame.activity;

final class SearchResultRunnable implements Runnable {

	final SearchResultActivity activity;

	SearchResultRunnable(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadSearchPage(activity.currentPage);
	}

}
