/*
 * Part of the stand-in for Umeng's update SDK (not served; its server cannot be had): hands the
 * result of a check to the listener on the UI thread.
 */
package com.umeng.update;

final class UpdateReport implements Runnable {

	final UmengUpdateListener listener;
	final int status;
	final UpdateResponse response;

	UpdateReport(UmengUpdateListener listener, int status, UpdateResponse response) {
		this.listener = listener;
		this.status = status;
		this.response = response;
	}

	@Override
	public final void run() {
		listener.onUpdateReturned(status, response);
	}
}
