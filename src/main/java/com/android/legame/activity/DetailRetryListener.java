/*
 * Retry click handler for the game detail page: each click calls loadDetail, which shows the
 * loading view again and starts a new detail request.
 */
package com.android.legame.activity;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

final class DetailRetryListener implements OnViewClickListener {
    final LeGameDetailActivity activity;

    DetailRetryListener(LeGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadDetail();
    }
}
