package com.android.legame.adapter;

import android.view.View;

import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.model.RecommendGameItem;

/**
 * Keeps the game bound when the listener was made, so a click opens the detail screen for that
 * game using its package name.
 */
final class GridItemClickListener implements View.OnClickListener {

    final GridGameAdapter adapter;
    final RecommendGameItem game;

    GridItemClickListener(GridGameAdapter adapter, RecommendGameItem game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        LeGameDetailActivity.startFromActivity(adapter.activity,
                game.getPackageName(),
                1);
    }

}
