/*
 * Animates the header's top padding of a PullToRefreshListView from startValue to endValue over
 * 190 ms on an accelerate-decelerate curve. It reposts itself on the Handler every 16 ms. The
 * first run only records the start time, and later runs set the padding. stop() clears the running
 * flag and removes pending posts.
 */
package com.android.legame.widget;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothPaddingRunnable implements Runnable {
	private int currentPadding;
	private final int endValue;
	final PullToRefreshListView listView;
	private final Handler handler;
	private final Interpolator interpolator;
	private boolean running;
	private long startTime;
	private final int startValue;

	public SmoothPaddingRunnable(PullToRefreshListView refreshListView,
			Handler handler, int startValue, int endValue) {
		listView = refreshListView;
		running = true;
		startTime = -1L;
		currentPadding = -1;
		this.handler = handler;
		this.startValue = startValue;
		this.endValue = endValue;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public final void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	public final void run() {
		if (startTime == -1L)
			startTime = System.currentTimeMillis();
		else {
			// Progress in thousandths, clamped to 0..1000. For example, 95 ms elapsed gives 500,
			// and the curve maps 0.5 to 0.5, so moving from 0 to -100 sets the padding to -50.
			long l = Math
					.max(Math
							.min((1000L * (System.currentTimeMillis() - startTime))
									/ 190L, 1000L), 0L);
			int i = Math.round(interpolator
					.getInterpolation((float) l / 1000F)
					* (float) (startValue - endValue));
			currentPadding = startValue - i;
			listView.headerView.setPadding(0, currentPadding, 0, 0);
			String s = PullToRefreshListView.TAG;
		}
		// Reposting ends once the padding equals endValue exactly or stop() was called. After the
		// first run currentPadding is still -1, so it reposts unless endValue is -1.
		if (running && endValue != currentPadding)
			handler.postDelayed(this, 16L);
	}
}
