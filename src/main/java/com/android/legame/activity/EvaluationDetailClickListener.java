/*
 * Click handler for the evaluation detail screen; each click calls the activity's loadEvaluation
 * again.
 */
package com.android.legame.activity;

import android.view.View;

import com.android.legame.widget.OnViewClickListener;

final class EvaluationDetailClickListener implements OnViewClickListener {

	final EvaluationDetailActivity activity;

	EvaluationDetailClickListener(EvaluationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadEvaluation();
	}

}
