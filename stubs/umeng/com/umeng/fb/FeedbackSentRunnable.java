/*
 * Part of the stand-in for Umeng's feedback SDK (not served; its server cannot be had): reports the
 * sending's outcome to the feedback screen on the UI thread.
 */
package com.umeng.fb;

final class FeedbackSentRunnable implements Runnable {

	final FeedbackActivity activity;
	final boolean sent;

	FeedbackSentRunnable(FeedbackActivity activity, boolean sent) {
		this.activity = activity;
		this.sent = sent;
	}

	@Override
	public final void run() {
		activity.onSent(sent);
	}
}
