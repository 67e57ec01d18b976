/*
 * Background loader started by the service connection: it loads the tasks, then posts updateTask
 * through the static handler to show them.
 */
package com.android.legame.activity;

final class DownloadManagementLoadRunnable implements Runnable {

	final DownloadManagementServiceConnection owner;

	DownloadManagementLoadRunnable(DownloadManagementServiceConnection owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DownloadManagementActivity.loadTasks(owner.activity);
		DownloadManagementActivity.handler.post(owner.activity.updateTask);
	}

}
