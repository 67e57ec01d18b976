package com.android.legame.fragment;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

/**
 * Retry handler set on CategoryFragment's loading view; a tap reruns loadCategories, which resets
 * the loading state and starts a new request.
 */
final class CategoryRetryListener implements OnViewClickListener{
	final CategoryFragment fragment;

	CategoryRetryListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
        this.fragment.loadCategories();
    }
}
