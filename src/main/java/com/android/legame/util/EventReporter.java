/*
 * Builds a StatisticRequest for a game launch, holding the launch page and the package. It then
 * starts a new thread that runs a RegisterTask with that request, so the caller does not wait on
 * the request.
 */
package com.android.legame.util;

import android.content.Context;

import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.request.StatisticRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistic events of the game box.
 */
public final class EventReporter {

	/**
	 * Sends the "hg_launch_game" event with the page the game was launched from and its package,
	 * on its own thread; the outcome is ignored.
	 */
	public static void report(Context context, String from, String packageName) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("from", from);
		params.put("package_name", packageName);
		StatisticRequest request = new StatisticRequest("hg_launch_game", params);
		new Thread(new RegisterTask(context, request, 0)).start();
	}
}
