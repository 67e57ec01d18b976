package com.android.game.analytics.network.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceInfo {
	/**
	 * @return 应用的版本名,取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
