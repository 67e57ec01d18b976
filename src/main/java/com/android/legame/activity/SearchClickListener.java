/*
 * Click handler that reads the current search input text and passes it to HomePageActivity.search
 * along with the activity.
 */
package com.android.legame.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    SearchClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String keyword = this.activity.searchInput.getText().toString();
        HomePageActivity.search(this.activity, keyword);
    }
}
