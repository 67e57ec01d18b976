/*
 * Binder returned from FileDownloadService.onBind; a client holding it calls getService to reach
 * the service object directly.
 */
package com.android.legame.download;

import android.os.Binder;

public final class DownloadBinder extends Binder {

	final FileDownloadService service;
	
	public DownloadBinder(FileDownloadService service) {
		super();
		this.service = service;
	}

	public final FileDownloadService getService() {
		return service;
	}
	
}
