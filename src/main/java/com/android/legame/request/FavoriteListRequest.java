/*
 * Request for a page of favorites of a given type under action hg_favorite_list, with pageIndex
 * and type appended and the reply parsed into FavoriteListResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.FavoriteListResult;

public final class FavoriteListRequest extends BaseRequest {

	private String type;
	private int pageIndex;

	public FavoriteListRequest(String type, int pageIndex) {
		response = new FavoriteListResult();
		retryCount = 0;
		this.type = type;
		this.pageIndex = pageIndex;
	}

	@Override
	protected final String getAction() {
		return "hg_favorite_list";
	}

	@Override
	protected final String buildUrl(Context c) {
		String url = super.buildUrl(c);
		// Example: page 2 of type t gives the base URL followed by &pageIndex=2&type=t.
		StringBuilder sb = new StringBuilder(url);
		sb.append("&pageIndex=");
		sb.append(pageIndex);
		sb.append("&type=");
		sb.append(type);
		return sb.toString();
	}
}
