/*
 * Runs on the fragment's handler after AppLoadTask to finish loading. It puts a home entry with no
 * package name at the head of games, hides the loading view, and shows the grid paged over that
 * list.
 */
package com.android.legame.gamedialog;

import android.view.View;

import com.android.legame.R;
import com.android.legame.model.IconEntry;

import java.util.ArrayList;

final class DefaultItemTask implements Runnable {
    final GameListFragment fragment;

    private DefaultItemTask(GameListFragment fragment) {
        this.fragment = fragment;
    }

    DefaultItemTask(GameListFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void run() {
        IconEntry entry = new IconEntry();
        entry.setIcon(this.fragment.getResources().getDrawable(
                R.drawable.iconbox_home_icon));
        entry.setLabel(this.fragment.getString(R.string.game_home_text));
        // Index 0 is the position that GameListFragment's click handlers treat as the home tile.
        this.fragment.games.add(0, entry);
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.gridView.setVisibility(View.VISIBLE);
        this.fragment.gridView.setItems((ArrayList) this.fragment.games);
        this.fragment.gridView.buildPages();
    }
}
