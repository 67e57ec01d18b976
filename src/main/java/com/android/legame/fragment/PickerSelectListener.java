/*
 * Applies a category choice from CategoryPickerDialog to SmartRecommendFragment. When the chosen
 * string differs from the current one, it saves the string, clears the loaded games and reloads
 * from page 0.
 */
package com.android.legame.fragment;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.android.legame.R;
import com.android.legame.gamedialog.CategorySelectListener;

import java.util.List;

final class PickerSelectListener implements CategorySelectListener{
	final SmartRecommendFragment fragment;

	PickerSelectListener(SmartRecommendFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onSelected(String selected) {
        String tag = SmartRecommendFragment.TAG;
        // TextUtils.equals treats two nulls as equal, so choosing the same categories again does
        // nothing and keeps the loaded games.
        boolean unchanged = TextUtils.equals(this.fragment.categories, selected);
        if(!unchanged) {
            this.fragment.categories = selected;
            SharedPreferences prefs = this.fragment.activity.getSharedPreferences("categories", 0);
            SharedPreferences.Editor editor = prefs.edit();
            String value = this.fragment.categories;
            editor.putString("categories", value);
            // The key matches the one onCreate reads, so the choice is kept after a restart.
            editor.commit();
            List items = this.fragment.adapter.getItems();
            // Clearing also removes the footer slot, and UpdateItemsTask removes a last slot only
            // from a non-empty list, so page 0 builds the list anew.
            if(items != null && !items.isEmpty()) {
                items.clear();
                this.fragment.gallery.setSelection(0);
            }

			this.fragment.loadingView.showLoading(this.fragment.getString(R.string.loading));
			this.fragment.gallery.setVisibility(View.GONE);
			this.fragment.hintView.setVisibility(View.GONE);
			this.fragment.page = 0;
			this.fragment.loadPage(0);
        }
    }
}
