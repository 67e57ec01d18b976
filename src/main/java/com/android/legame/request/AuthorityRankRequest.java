/*
 * Request for the authority rank list under action hg_authority_rank, parsed into
 * AuthorityRankResult, with retryCount set to 0.
 */
package com.android.legame.request;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.AuthorityRankResult;

/**
 * 游戏权威排行榜主体列表块
 */
public final class AuthorityRankRequest extends BaseRequest {
	public AuthorityRankRequest() {
		response = new AuthorityRankResult();
		retryCount = 0;
	}

	@Override
	protected final String getAction() {
		return "hg_authority_rank";
	}
}
