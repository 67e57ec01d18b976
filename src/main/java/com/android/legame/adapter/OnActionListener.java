/*
 * Callbacks for the detail footer: onActionClick comes from the retry text and onLoadingClick from
 * the loading view.
 */
package com.android.legame.adapter;

public interface OnActionListener {

    void onActionClick();

    void onLoadingClick();

}
