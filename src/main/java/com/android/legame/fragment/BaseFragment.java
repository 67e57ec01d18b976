package com.android.legame.fragment;

import android.support.v4.app.Fragment;

/**
 * Subclasses must report whether they consumed a back press and must cancel their own background
 * work when asked.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Handles a back press inside the fragment; returns true if it was consumed.
     */
    public abstract boolean onBackPressed();

    /**
     * Cancel async task in fragment.
     */
    public abstract void cancelTask();
}
