/*
 * Part of the stand-in for Umeng's feedback SDK (not served; its server cannot be had): sends the
 * text to the stand-in backend (action feedback) off the UI thread.
 */
package com.umeng.fb;

import com.android.game.analytics.network.util.NetLib;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class FeedbackSendTask implements Runnable {

	private static final int TIMEOUT = 10000;

	final FeedbackActivity activity;
	final String text;

	FeedbackSendTask(FeedbackActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		boolean sent = false;
		try {
			String url = NetLib.getServerUrl() + "?action=feedback&content="
					+ URLEncoder.encode(text, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			try {
				sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			sent = false;
		}
		activity.runOnUiThread(new FeedbackSentRunnable(activity, sent));
	}
}
