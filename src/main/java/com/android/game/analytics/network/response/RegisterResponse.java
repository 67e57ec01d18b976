package com.android.game.analytics.network.response;

import android.util.Xml;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class RegisterResponse extends BaseResponse {
	private static final String TAG = RegisterResponse.class.getSimpleName();
	private String uid = null;

	public final String getUid() {
		return uid;
	}

	@Override
	public final boolean parse(InputStream input) {
		boolean result = false;

		try {
			XmlPullParser parser;
			String name;
			Map attrs;

			parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (stopped) {
					return false;
				}
				// next() runs before the switch, so START_DOCUMENT is skipped, and the stop flag
				// is checked once per event.
				eventType = parser.next();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("info")) {
						// An info node with the wrong type or no error attribute ends parsing with
						// false.
						if (!checkInfo(readAttributes(parser))) {
							return false;
						}
					} else if (name.equals("register")) {
						attrs = readAttributes(parser);
						// uid stays null if no register node appears, and the parse still returns
						// true.
						uid = (String) attrs.get("uid");
					}
					break;
				default:
					break;
				}
			}

			// True whenever the whole document is read without an exception.
			result = true;
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public final String getType() {
		return "register";
	}
}
