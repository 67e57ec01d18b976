package com.android.legame.download;

/*
 * This code is to create a wrapper runnable in order to call the 
 * owner's callback function.
 */
final class CallbackRunnable implements Runnable{
	/**
	 * Task id and callback are read from this worker each time run() executes.
	 */
	final DownloadWorker owner;

	private CallbackRunnable(DownloadWorker worker) {
		this.owner = worker;
	}

	CallbackRunnable(DownloadWorker worker, byte unused) {
		this(worker);
	}

    @Override
    public final void run() {
        // With no callback registered the pause notice is dropped.
        if(this.owner.callback != null) {
        	this.owner.callback.onPaused(this.owner.identifier);
        }

    }
}
