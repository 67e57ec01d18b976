package com.android.legame.fragment;

import android.view.View;

import com.android.legame.R;
import com.android.legame.widget.OnViewClickListener;

/**
 * Retries the page that failed, since page did not advance, and puts the loading view back into
 * its loading state.
 */
final class CategoryGameListRetryListener implements OnViewClickListener {

    final CategoryGameListFragment fragment;

    CategoryGameListRetryListener(CategoryGameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadPage(this.fragment.page);
        this.fragment.loadingView.showLoading(this.fragment.getString(R.string.load_market));
    }
}
