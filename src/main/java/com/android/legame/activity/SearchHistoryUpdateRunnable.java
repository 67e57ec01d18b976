package com.android.legame.activity;

import java.util.List;

/**
 * Hands the search box's adapter the new history on the UI thread.
 */
final class SearchHistoryUpdateRunnable implements Runnable {
    final HomePageActivity activity;
    final List history;

    SearchHistoryUpdateRunnable(HomePageActivity activity, List history) {
        this.activity = activity;
        this.history = history;
    }

    @Override
    public final void run() {
        this.activity.searchAdapter.updateItems(this.history);
    }
}
