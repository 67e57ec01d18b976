package com.android.game.analytics.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存用户注册得到的uid和下次上传信息的时间
 */
public final class UserPrefs {
	private static final String PREFS = "analytics";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean hasUid(Context context) {
		return !TextUtils.isEmpty(getUid(context));
	}

	public static String getUid(Context context) {
		return prefs(context).getString("uid", null);
	}

	public static void setUid(Context context, String uid) {
		prefs(context).edit().putString("uid", uid).commit();
	}

	/**
	 * @return 下次上传信息的时间(ms),0表示没有
	 */
	public static long getNextTime(Context context) {
		return prefs(context).getLong("next_time", 0);
	}

	public static void setNextTime(Context context, long time) {
		prefs(context).edit().putLong("next_time", time).commit();
	}
}
