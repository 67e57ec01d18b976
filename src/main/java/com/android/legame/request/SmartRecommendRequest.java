/*
 * Request for a page of smart recommendations under action hg_smart_recommend. pageIndex is
 * appended, plus the category string when it is present, and the reply is parsed into
 * SmartRecommendResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.SmartRecommendResult;

import java.net.URLEncoder;

/**
 * 提供智能推荐游戏列表块
 * 
 */
public final class SmartRecommendRequest extends BaseRequest {

	private int pageIndex;

	private String categories;

	public SmartRecommendRequest(String categories,
			int pageIndex) {
		response = new SmartRecommendResult();
		retryCount = 0;
		this.pageIndex = pageIndex;
		// Categories are encoded once, here. If encoding throws (for instance on a null argument),
		// categories stays null and buildUrl leaves the parameter out.
		try {
			this.categories = URLEncoder.encode(categories, "UTF-8");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	protected final String getAction() {
		return "hg_smart_recommend";
	}

	@Override
	protected final String buildUrl(Context c) {
		String url = super.buildUrl(c);
		if (url == null) {
			return null;
		}
		url += "&pageIndex=" + pageIndex;
		if (categories != null) {
			url += "&categories=" + categories;
		}

		return url;
	}
}
