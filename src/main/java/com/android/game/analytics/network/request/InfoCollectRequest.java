package com.android.game.analytics.network.request;

import com.android.game.analytics.network.response.InfoCollectResponse;

import java.util.List;

/**
 * 上传已安装的游戏(AppUsageInfo)的包名,返回下次上传的时间
 */
public final class InfoCollectRequest extends GameClassRequest {
	public InfoCollectRequest(List games) {
		super(games);
		response = new InfoCollectResponse();
	}

	@Override
	protected final String getAction() {
		return "ua_info_collect";
	}
}
