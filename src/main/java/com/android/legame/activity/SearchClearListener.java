/*
 * Click handler that empties the home page search input, and leaves it untouched when it is
 * already empty.
 */
package com.android.legame.activity;

import android.text.TextUtils;
import android.view.View;

final class SearchClearListener implements View.OnClickListener {
    final HomePageActivity activity;

    SearchClearListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.activity.searchInput.getText().toString())) {
            this.activity.searchInput.setText("");
        }

    }
}
