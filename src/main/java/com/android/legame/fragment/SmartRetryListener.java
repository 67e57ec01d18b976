/*
 * Retry handler on SmartRecommendFragment's loading view; it shows the loading state again and
 * requests the stored page, which is still the one that failed.
 */
package com.android.legame.fragment;

import android.view.View;

import com.android.legame.R;
import com.android.legame.widget.OnViewClickListener;

final class SmartRetryListener implements OnViewClickListener{
	final SmartRecommendFragment fragment;

	SmartRetryListener(SmartRecommendFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
		this.fragment.loadingView.showLoading(this.fragment.getString(R.string.loading));
        this.fragment.loadPage(this.fragment.page);
    }
}
