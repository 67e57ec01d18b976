/*
 * Keeps a given view in step with the search text: the view becomes visible when text appears and
 * gone when the text is cleared. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.android.legame.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final HomePageActivity activity;
    final View view;

    SearchTextWatcher(HomePageActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // 8 and 0 are View.GONE and View.VISIBLE; checking the current state first means
        // setVisibility runs only when the state actually changes.
        if (!TextUtils.isEmpty(editable) && view.getVisibility() == 8) {
            this.view.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(editable) && view.getVisibility() == 0) {
            this.view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
