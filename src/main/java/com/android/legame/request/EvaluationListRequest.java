/*
 * Request for one page of the evaluation list under action hg_evaluation_list. pageIndex is
 * appended to the base URL, and the reply is parsed into EvaluationListResult.
 */
package com.android.legame.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.request.cache.FileCache;
import com.android.legame.response.EvaluationListResult;

public final class EvaluationListRequest extends BaseRequest {

	private int pageIndex;

	public EvaluationListRequest(int pageIndex) {
		response = new EvaluationListResult();
		retryCount = 0;
		// Gives the base request's cache field a FileCache.
		cache = new FileCache();
		this.pageIndex = pageIndex;
	}

	@Override
	protected final String getAction() {
		return "hg_evaluation_list";
	}

	@Override
	protected final String buildUrl(Context context) {
		String baseUrl = super.buildUrl(context);
		// A null or empty base URL yields null.
		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}
		baseUrl += "&pageIndex=" + pageIndex;
		return baseUrl;
	}
}
