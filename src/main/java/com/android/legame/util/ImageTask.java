/*
 * Downloads one url with 15-second connect and read timeouts and decodes the body only on HTTP
 * 200. It then always sends itself to the handler, so the loader also hears of failures. The view
 * and resources ride along unchanged for the handler's use.
 */
package com.android.legame.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one image on a worker thread and hands itself to the loader's handler; bitmap stays
 * null when the fetch fails.
 */
final class ImageTask implements Runnable {
	final Handler handler;
	final String url;
	final ImageView view;
	final Resources res;
	Bitmap bitmap;

	ImageTask(Handler handler, String url, ImageView view, Resources res) {
		this.handler = handler;
		this.url = url;
		this.view = view;
		this.res = res;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			bitmap = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Sent even when bitmap is null, so every task reaches handleMessage as a message with
		// what 0.
		handler.obtainMessage(0, this).sendToTarget();
	}
}
