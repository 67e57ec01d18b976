package com.android.game.analytics.network.response;

import android.util.Xml;

import com.android.game.analytics.model.AppUsageInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析ua_game_class的返回值，返回的数据包含一个package列表
 */
public class GameClassResponse extends BaseResponse {
	private static final String TAG = GameClassResponse.class.getSimpleName();
	private List packages = null;

	public final List getPackages() {
		return packages;
	}

	public final boolean parse(InputStream input) {
		boolean result;

		result = false;
		try {
			String s;
			Map attrs;
			XmlPullParser parser;
			int eventType;

			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			// This loop never checks the stopped flag, so setStopped has no effect here.
			eventType = parser.getEventType();
			// The list is replaced on each parse. A rejected info node or an exception leaves the
			// entries read so far in it.
			packages = new ArrayList();

			// 从创建好的XmlPullParser中读取节点信息
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					s = parser.getName();
					if ("info".equals(s)) {
						attrs = readAttributes(parser);
						if (!checkInfo(attrs)) {
							return false;
						}
					} else if ("package".equals(s)) {
						attrs = readAttributes(parser);
						// 目前只处理是否为系统APP
						AppUsageInfo appInfo = new AppUsageInfo();
						// The name is null if the attribute is missing. Every entry is marked
						// non-system.
						appInfo.setPackageName((String) attrs.get("name"));
						appInfo.setSystem(false);
						packages.add(appInfo);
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

	public String getType() {
		return "ua_game_class";
	}
}
