package com.android.game.analytics.network.response;

import android.util.Xml;

import com.android.game.analytics.util.DateUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InfoCollectResponse extends BaseResponse {
	private static final String TAG = InfoCollectResponse.class.getSimpleName();
	private long nextTime;

	public final long getNextTime() {
		return nextTime;
	}

	@Override
	public final boolean parse(InputStream input) {
		boolean result;

		result = false;
		try {
			Map attrs;
			XmlPullParser parser;
			String name;

			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			// This loop never checks the stopped flag.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if ("info".equals(name)) {
						attrs = readAttributes(parser);
						if (!checkInfo(attrs)) {
							return false;
						}
						// 获取下次发送信息的时间
						try {
							// On any parse failure the fallback is now plus 1000*60*60 = 3,600,000
							// ms, one hour. nextTime stays 0 if no info node appears.
							nextTime = DateUtil.parseTime((String)attrs.get("next_time"));
						} catch (Exception e) {
							// 默认1小时
							nextTime = System.currentTimeMillis() + 1000 * 60 * 60;
						}
					}
					break;
				default:
					break;
				}
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public final String getType() {
		return "ua_info_collect";
	}

}
