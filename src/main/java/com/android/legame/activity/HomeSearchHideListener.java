/*
 * On click, takes focus away from the home page search input and hides the soft keyboard using the
 * clicked view's window token. It then hides the search panel when one exists.
 */
package com.android.legame.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HomeSearchHideListener implements View.OnClickListener {
    final HomePageActivity activity;
    final InputMethodManager manager;

    HomeSearchHideListener(HomePageActivity activity, InputMethodManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchInput.clearFocus();
        this.manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (this.activity.searchPanel != null) {
            // 8 is the value of View.GONE, so the panel is removed from layout and not just made
            // invisible.
            this.activity.searchPanel.setVisibility(8);
        }

    }
}
