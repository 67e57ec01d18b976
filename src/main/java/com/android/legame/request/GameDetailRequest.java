/*
 * Request for one game's detail under action hg_game_detail. The package name is URL-encoded into
 * package_name and the caller's from value is appended; the reply is parsed into GameDetailResult.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.legame.response.GameDetailResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class GameDetailRequest extends BaseRequest {
	private String packageName = null;
	private String from;

	public GameDetailRequest(String packageName,String from) {
		this.packageName = packageName;
		this.from=from;
		response = new GameDetailResult();
		retryCount = 0;
	}

	@Override
	protected final String getAction() {
		return "hg_game_detail";
	}

	@Override
	protected final String buildUrl(Context context) {
		String baseUrl = super.buildUrl(context);
		if (baseUrl == null) {
			return null;
		}
		try {
			baseUrl += "&package_name="
					+ URLEncoder.encode(packageName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// where the detail request comes from
		baseUrl += "&from="+from;
		return baseUrl;
	}
}
