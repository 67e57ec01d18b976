/*
 * Event-reporting request under action pub_statistic. The event name and each entry of an optional
 * parameter map are URL-encoded into the query, and the reply is parsed into a TypedResponse.
 */
package com.android.legame.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.response.TypedResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 行为采集参数
 */
public class StatisticRequest extends BaseRequest {

	private static final String TAG = StatisticRequest.class.getSimpleName();

	private String eventName;

	private Map params;

	public StatisticRequest(String event, Map params) {
		// A null or empty event name is rejected at construction with IllegalArgumentException.
		if (TextUtils.isEmpty(event)) {
			throw new IllegalArgumentException("event can not be empty");
		}
		this.eventName = event;
		this.params = params;
		response = new TypedResponse("pub_statistic");
	}

	@Override
	protected final String getAction() {
		return "pub_statistic";
	}

	@Override
	protected final String buildUrl(Context context) {
		String url = super.buildUrl(context);
		if (url == null) {
			return null;
		}
		
		try {
			url += "&event=" + URLEncoder.encode(eventName, "UTF-8");
		} catch (Exception e) {
		}

		// With null or empty params, the URL carries only the event parameter.
		if (params == null || params.size() == 0) {
			return url;
		}

		StringBuilder builder = new StringBuilder(url);

		String key = null;
		String value = null;
		try {
			// Keys and values are cast to String and each is encoded. Example: params {a: "x y"}
			// add &a=x+y.
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params
					.entrySet()) {
				key = URLEncoder.encode(entry.getKey(), "UTF-8");
				value = URLEncoder.encode(entry.getValue(), "UTF-8");
				builder.append("&").append(key).append("=").append(value);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
}
