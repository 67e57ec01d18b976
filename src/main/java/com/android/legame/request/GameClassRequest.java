/*
 * Passes the app list to the analytics GameClassRequest, then sets the response to GameClassResult
 * and the action to hg_game_class.
 */
package com.android.legame.request;

import java.util.List;

import com.android.legame.response.GameClassResult;

public final class GameClassRequest extends com.android.game.analytics.network.request.GameClassRequest {
	public GameClassRequest(List appList) {
		super(appList);
		response = new GameClassResult();
	}

	@Override
	protected final String getAction() {
		return "hg_game_class";
	}
}
