/*
 * Part of the stand-in for Umeng's update SDK (not served; its server cannot be had): on the UI
 * thread, tells the user of a newer version by a toast naming it, whether or not a listener is set,
 * and hands the result of a check to the listener if there is one.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

final class UpdateReport implements Runnable {

	final Context context;
	final UmengUpdateListener listener;
	final int status;
	final UpdateResponse response;
	final String versionName;

	UpdateReport(Context context, UmengUpdateListener listener, int status, UpdateResponse response,
			String versionName) {
		this.context = context;
		this.listener = listener;
		this.status = status;
		this.response = response;
		this.versionName = versionName;
	}

	@Override
	public final void run() {
		if (status == 0) {
			// Only a toast here; Umeng's SDK shows an update dialog instead.
			Toast.makeText(context, "发现新版本：" + versionName, Toast.LENGTH_LONG).show();
		}
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
	}
}
