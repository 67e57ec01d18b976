/*
 * Request for one authority rank entry under action hg_authority_rank_type. The base URL gets an
 * id parameter taken from the constructor, and the reply is parsed into AuthorityRankTypeResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.AuthorityRankTypeResult;

/**
 * 游戏权威排行榜详情
 */
public final class AuthorityRankTypeRequest extends BaseRequest {

	private String id;

	public AuthorityRankTypeRequest(String id) {
		response = new AuthorityRankTypeResult();
		retryCount = 0;
		this.id = id;
	}

	@Override
	protected final String getAction() {
		return "hg_authority_rank_type";
	}

	@Override
	protected final String buildUrl(Context c) {
		String url = super.buildUrl(c);
		StringBuilder sb = new StringBuilder(url);
		sb.append("&id=").append(id);
		return sb.toString();
	}
}
