package com.android.legame.activity;

import com.android.legame.fragment.BaseFragment;

/**
 * Holds a fragment and a title for the home page. Callers assign the fields after
 * construction.
 */
final class HomePageHolder {
    final HomePageActivity activity;
    BaseFragment fragment;
    String title;

    HomePageHolder(HomePageActivity activity) {
        this.activity = activity;
    }
}
