package com.android.legame.activity;

import com.android.legame.db.SearchHistoryDao;

final class SearchKeywordRunnable implements Runnable {
    final HomePageActivity activity;
    final String keyword;

    SearchKeywordRunnable(HomePageActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        if (this.activity.searchAdapter != null) {
            SearchHistoryDao.getInstance(this.activity).addHistory(this.keyword);
            this.activity.runOnUiThread(new SearchHistoryUpdateRunnable(this.activity, SearchHistoryDao.getInstance(this.activity).getHistory()));
        }

    }
}
