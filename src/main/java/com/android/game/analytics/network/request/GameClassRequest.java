package com.android.game.analytics.network.request;

import android.content.Context;

import com.android.game.analytics.model.AppUsageInfo;
import com.android.game.analytics.network.response.GameClassResponse;

import java.net.URLEncoder;
import java.util.List;

/**
 * 把应用列表(AppUsageInfo)的包名发给服务器,返回其中的游戏
 */
public class GameClassRequest extends BaseRequest {
	private List appList;

	public GameClassRequest(List appList) {
		this.appList = appList;
		response = new GameClassResponse();
	}

	@Override
	protected String getAction() {
		return "ua_game_class";
	}

	@Override
	protected String buildUrl(Context context) {
		String url = super.buildUrl(context);
		if (url == null) {
			return null;
		}
		// 包名用逗号分隔
		StringBuilder packages = new StringBuilder();
		for (int i = 0; i < appList.size(); i++) {
			if (i > 0) {
				packages.append(',');
			}
			packages.append(((AppUsageInfo) appList.get(i)).getPackageName());
		}
		try {
			url += "&packages=" + URLEncoder.encode(packages.toString(), "UTF-8");
		} catch (Exception e) {
		}
		return url;
	}
}
