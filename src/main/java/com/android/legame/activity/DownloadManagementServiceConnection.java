/*
 * Binds the download management screen to the download service. On connect it stores the service,
 * registers the activity's downloadListener, and starts the background load if the data is not
 * loaded yet. On disconnect it clears the reference, so other code sees null.
 */
package com.android.legame.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.legame.download.DownloadBinder;

final class DownloadManagementServiceConnection implements ServiceConnection {

	final DownloadManagementActivity activity;

	DownloadManagementServiceConnection(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.downloadService = ((DownloadBinder) service).getService();
		try {
			activity.downloadService.registerListener(activity.downloadListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// Reconnecting after the load has finished reuses the list and does not reload it.
		if (!activity.dataLoaded) {
			Thread thread = new Thread(new DownloadManagementLoadRunnable(this));
			thread.start();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.downloadService = null;
	}

}
