/*
 * Part of the stand-in for Umeng's update SDK (not served; its server cannot be had): the check
 * itself, run off the UI thread against the stand-in backend's action app_version.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.android.game.analytics.network.util.NetLib;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

final class UpdateCheck implements Runnable {

	private static final int TIMEOUT = 10000;

	final Context context;
	final UmengUpdateListener listener;

	UpdateCheck(Context context, UmengUpdateListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void run() {
		int status;
		UpdateResponse response = null;
		String[] newest = null;
		try {
			newest = readNewestVersion();
			int installed = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			status = Integer.parseInt(newest[0]) > installed ? 0 : 1;
			response = new UpdateResponse();
		} catch (SocketTimeoutException e) {
			status = 3;
		} catch (Exception e) {
			status = 2;
		}
		new Handler(Looper.getMainLooper()).post(new UpdateReport(
				context, listener, status, response, newest == null ? null : newest[1]));
	}

	/**
	 * Reads the code and name of <version code="N" name="X"/> from the answer; an answer with an
	 * error or no version fails.
	 */
	private String[] readNewestVersion() throws Exception {
		String url = NetLib.getServerUrl() + "?action=app_version&package_name="
				+ URLEncoder.encode(context.getPackageName(), "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			InputStream input = connection.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("info".equals(parser.getName())
						&& !"0".equals(parser.getAttributeValue(null, "error"))) {
					throw new Exception("error " + parser.getAttributeValue(null, "error"));
				}
				if ("version".equals(parser.getName())) {
					return new String[] { parser.getAttributeValue(null, "code"),
							parser.getAttributeValue(null, "name") };
				}
			}
			throw new Exception("no version");
		} finally {
			connection.disconnect();
		}
	}
}
