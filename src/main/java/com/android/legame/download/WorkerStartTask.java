/*
 * When run, hands its worker to the static DownloadWorker.startWorker.
 */
package com.android.legame.download;

final class WorkerStartTask implements Runnable {

	final DownloadWorker worker;
	
	WorkerStartTask(DownloadWorker worker) {
		this.worker = worker;
	}
	
	@Override
	public final void run() {
		DownloadWorker.startWorker(this.worker);
	}

}
