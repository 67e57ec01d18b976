/*
 * When run, reports the total size captured at construction to the worker's callback's
 * onSizeKnown, skipping a null callback.
 */
package com.android.legame.download;

final class SizeUpdateTask implements Runnable {

	final DownloadWorker worker;
	
	private long size = 0L;
	
	public SizeUpdateTask(DownloadWorker worker, long size) {
		super();
		this.worker = worker;
		this.size = size;
	}

	@Override
	public final void run() {
		if(this.worker.callback != null) this.worker.callback.onSizeKnown(this.worker.identifier, size);
	}
	

}
