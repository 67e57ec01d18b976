/*
 * Stand-in for com.umeng.update.UmengUpdateAgent of Umeng's update SDK (not served; its server
 * cannot be had). update(Context) asks the stand-in backend (action app_version) for the newest
 * version of the app off the UI thread. On the UI thread it tells the user of a newer version by a
 * toast naming it (发现新版本：name), listener or not, and reports the result to the listener.
 */
package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * The result goes to the listener set when the check starts, if any. Unless Wi-Fi-only is
	 * turned off, nothing is checked off Wi-Fi.
	 */
	public static void update(Context context) {
		if (updateOnlyWifi && !isWifi(context)) {
			return;
		}
		new Thread(new UpdateCheck(context.getApplicationContext(), listener)).start();
	}

	private static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
