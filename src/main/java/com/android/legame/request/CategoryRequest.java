/*
 * Request for the category list under action hg_category_v2, parsed into CategoryResult with
 * retryCount set to 0.
 */
package com.android.legame.request;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.CategoryResult;

/**
 * 提供游戏大全分类列表块
 */
public final class CategoryRequest extends BaseRequest {
	public CategoryRequest() {
		response = new CategoryResult();
		retryCount = 0;
	}

	@Override
	protected final String getAction() {
		return "hg_category_v2";
	}
}
