package com.android.legame.activity;

import com.android.legame.db.SearchHistoryDao;

final class HomeUpdateTask implements Runnable {
    final HomePageActivity activity;
    final String keyword;

    HomeUpdateTask(HomePageActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        if (this.activity.searchAdapter != null) {
            SearchHistoryDao.getInstance(this.activity).addHistory(this.keyword);
            this.activity.searchAdapter.setData(SearchHistoryDao.getInstance(this.activity).getHistory());
        }

    }
}
