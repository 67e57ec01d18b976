/*
 * Handles retry clicks on EvaluationListFragment's loading view; each click reloads the fragment's
 * current page with the full loading state.
 */
package com.android.legame.fragment;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

final class EvaluationRetryListener
        implements OnViewClickListener {

    final EvaluationListFragment fragment;

    EvaluationRetryListener(EvaluationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadEvaluations(true);
    }
}
