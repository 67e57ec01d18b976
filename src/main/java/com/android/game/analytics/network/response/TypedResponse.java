package com.android.game.analytics.network.response;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class TypedResponse extends BaseResponse {
	private static final String TAG = TypedResponse.class.getSimpleName();
	private String expectedType;

	/**
	 * The caller supplies the type that checkInfo compares against the info node.
	 */
	public TypedResponse(final String type) {
		expectedType = type;
	}

	@Override
	public final boolean parse( InputStream input) {
		boolean result = false;

		try {
			// 从从服务器获取的数据当中获取XmlPullParser实例
			XmlPullParser parser;
			int eventType;

			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			// 从创建好的XmlPullParser中读取节点信息
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (stopped) {
					return false;
				}
				// next() runs before the switch, so START_DOCUMENT is skipped. Only the info node
				// is read and all other tags are ignored.
				eventType = parser.next();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name;

					// 取得当前的xml节点名字
					name = parser.getName();
					if (name.equals("info")) {
						if (!checkInfo(readAttributes(parser))) {
							return false;
						}
					} 
					break;
				default:
					break;
				}
			}

			// True when the document is read to its end without an exception, even if no info node
			// is present.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public final String getType() {
		return expectedType;
	}

}
