/*
 * Request for one page of games in a category under action hg_category_list. The base URL is
 * extended with pageIndex and category_id, and the reply is parsed into GameListResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.GameListResult;

/**
 * 提供大全分类游戏列表
 */
public final class CategoryListRequest extends BaseRequest {
	private int pageIndex;

	private int categoryId;

	public CategoryListRequest(int categoryId, int pageIndex) {
		this.pageIndex = pageIndex;
		this.categoryId = categoryId;
		response = new GameListResult();
		retryCount = 0;
	}

	@Override
	protected final String getAction() {
		return "hg_category_list";
	}

	@Override
	protected final String buildUrl(Context context) {
		String baseUrl = super.buildUrl(context);
		// A null base URL is returned as null rather than extended with parameters.
		if (baseUrl == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder(baseUrl);
		builder.append("&pageIndex=").append(pageIndex);
		builder.append("&category_id=").append(categoryId);
		return builder.toString();
	}
}
