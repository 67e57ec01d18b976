/*
 * When run, passes the captured byte count and the worker's identifier to the worker's callback's
 * onProgress, if one is set.
 */
package com.android.legame.download;

final class ProgressUpdateTask implements Runnable {

	final DownloadWorker worker;
	
	private long size = 0L;
	
	public ProgressUpdateTask(DownloadWorker worker, long size) {
		super();
		this.worker = worker;
		this.size = size;
	}

	@Override
	public final void run() {
		if(this.worker.callback != null) this.worker.callback.onProgress(this.worker.identifier, size);
	}

}
