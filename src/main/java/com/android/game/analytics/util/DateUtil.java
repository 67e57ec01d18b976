package com.android.game.analytics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 服务器时间格式"yyyy-MM-dd HH:mm:ss"转换为毫秒
 */
public final class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static long parseTime(String time) throws ParseException {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time).getTime();
	}
}
