/*
 * Request for one page of home recommendations under action hg_recommend_v2, with pageIndex
 * appended and the reply parsed into RecommendV2Result. RecommendFragment.loadData builds one per
 * page.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.RecommendV2Result;

/**
 * 首页推荐请求参数
 */
public final class RecommendRequest extends BaseRequest {
	private int pageIndex;

	public RecommendRequest(int index) {
		response = new RecommendV2Result();
		retryCount = 0;
		cacheable = false;
		pageIndex = index;
	}

	@Override
	protected final String getAction() {
		return "hg_recommend_v2";
	}

	@Override
	protected final String buildUrl(Context c) {
		String url = super.buildUrl(c);
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		// Example: page 0 gives the base URL followed by &pageIndex=0.
		sb.append("&pageIndex=").append(pageIndex);
		return sb.toString();
	}
}
