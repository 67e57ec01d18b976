/*
 * When run, reports a failure with the captured status code to the worker's callback's onFailed,
 * unless that callback is null.
 */
package com.android.legame.download;

final class StatusUpdateTask implements Runnable {

	final DownloadWorker worker;
	
	private int status = 0;
	
	public StatusUpdateTask(DownloadWorker worker, int status) {
		super();
		this.worker = worker;
		this.status = status;
	}

	@Override
	public final void run() {
		if(this.worker.callback != null) this.worker.callback.onFailed(this.worker.identifier, status);
	}
	
	
}
