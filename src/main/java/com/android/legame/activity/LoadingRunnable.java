package com.android.legame.activity;

/**
 * Runnable form of LoadingActivity.openNextPage, so the step can be scheduled.
 */
final class LoadingRunnable implements Runnable {

	final LoadingActivity activity;

	LoadingRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		LoadingActivity.openNextPage(activity);
	}

}
