/*
 * Shows the soft keyboard when the watched edit field gains focus, and hides it through the
 * field's window token when focus leaves. Both calls pass no flags.
 */
package com.android.legame.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HomePageFocusListener implements View.OnFocusChangeListener {
    final InputMethodManager inputManager;
    final HomePageActivity parent;

    HomePageFocusListener(HomePageActivity activity, InputMethodManager inputMethodManager) {
        this.parent = activity;
        this.inputManager = inputMethodManager;
    }

    @Override
    public final void onFocusChange(View edittext, boolean hasFocus) {
        if (hasFocus) {
            this.inputManager.showSoftInput(edittext, 0);
        } else {
            this.inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
    }
}
