/*
 * When run, tells the worker's callback, if one is set, that the worker's identifier finished,
 * through onInstall.
 */
package com.android.legame.download;

final class CompleteTask implements Runnable {

	final DownloadWorker worker;
	
	private CompleteTask(DownloadWorker worker) {
		super();
		this.worker = worker;
	}

	CompleteTask(DownloadWorker worker, byte unused) {
		this(worker);
	}

	@Override
	public final void run() {
		if(this.worker.callback != null) this.worker.callback.onInstall(this.worker.identifier);
	}

}
