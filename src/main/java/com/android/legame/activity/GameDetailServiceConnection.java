/*
 * Connects the game detail screen to the download service. On connect it stores the service in the
 * activity and registers the activity's downloadCallback for task events. On disconnect it clears
 * the reference, which the click listeners and the receiver check before use.
 */
package com.android.legame.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.legame.download.DownloadBinder;

final class GameDetailServiceConnection implements ServiceConnection {

	final LeGameDetailActivity activity;

	GameDetailServiceConnection(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.downloadService = ((DownloadBinder) service).getService();
		try {
			activity.downloadService.registerListener(activity.downloadCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.downloadService = null;
	}

}
