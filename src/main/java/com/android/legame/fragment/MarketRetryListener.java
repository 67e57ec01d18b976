/*
 * Handles retry clicks on MarketGameListFragment's loading view, installed by showLoadError; a
 * click calls loadGames, which fetches again while no list is held.
 */
package com.android.legame.fragment;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

final class MarketRetryListener implements OnViewClickListener {

    final MarketGameListFragment fragment;

    MarketRetryListener(MarketGameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadGames();
    }
}
