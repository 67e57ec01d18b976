/*
 * Reports a package the user marked as disliked, under action hg_dont_like. The package name is
 * URL-encoded as UTF-8 into package_name, and the reply is parsed into a TypedResponse for the
 * same action.
 */
package com.android.legame.request;

import android.content.Context;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.response.TypedResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户选择"不喜欢"时提交参数
 */
public final class DontLikeRequest extends BaseRequest {
	private String packageName;

	public DontLikeRequest(String packageName) {
		response = new TypedResponse("hg_dont_like");
		retryCount = 0;
		this.packageName = packageName;
	}

	@Override
	protected final String getAction() {
		return "hg_dont_like";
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
		return baseUrl;
	}
}
