package com.android.legame.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchKeyListener implements View.OnKeyListener {
    final HomePageActivity activity;

    SearchKeyListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // 66 is the enter key; a press comes as a down and an up event, and only the up searches
        if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_UP) {
            ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
            String keyword = this.activity.searchInput.getText().toString();
            HomePageActivity.search(this.activity, keyword);
        }
        // Returning false lets the key event reach other handlers as well.
        return false;
    }
}
