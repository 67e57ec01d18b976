package com.android.legame.activity;

import com.android.legame.fragment.BaseFragment;

/**
 * Holds a fragment and a package name for the home page. Callers assign the fields after
 * construction.
 */
final class HomePageHolder {
    final HomePageActivity activity;
    BaseFragment model;
    String packageName;

    HomePageHolder(HomePageActivity activity) {
        this.activity = activity;
    }
}
