/*
 * Request for one evaluation's detail under action hg_evaluation_detail. evaluationId is appended
 * to the base URL, and the reply is parsed into EvaluationDetailResult.
 */
package com.android.legame.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.EvaluationDetailResult;

public final class EvaluationDetailRequest extends BaseRequest {
	private String evaluationId;

	public EvaluationDetailRequest(String evaluationId) {
		response = new EvaluationDetailResult();
		retryCount = 0;
		this.evaluationId = evaluationId;
	}

	@Override
	protected final String getAction() {
		return "hg_evaluation_detail";
	}

	@Override
	protected final String buildUrl(Context context) {
		String baseUrl = super.buildUrl(context);
		// TextUtils.isEmpty treats both a null and an empty base URL as no URL, so null is
		// returned.
		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}
		baseUrl += "&evaluationId=" + evaluationId;
		return baseUrl;
	}
}
