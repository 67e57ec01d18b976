/*
 * Receives package install and remove broadcasts for the download management screen and records
 * them on the matching entry as task states 5 and 6. The entry is found by the decimal hashCode of
 * the package name. Events are ignored before data is loaded, for packages with no entry, and when
 * a bound service reports a state other than 3.
 */
package com.android.legame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.legame.model.DownloadProgress;

final class DownloadManagementReceiver extends BroadcastReceiver {

	final DownloadManagementActivity activity;

	private DownloadManagementReceiver(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only selects this constructor, which delegates to the
	 * private one.
	 */
	DownloadManagementReceiver(DownloadManagementActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			String packageName = intent.getStringExtra("package_name");
			if (activity.dataLoaded && activity.itemMap != null) {
				// Keys are the String form of hashCode, so a hash of -12 gives "-12"; if the
				// package_name extra is absent, packageName is null and this call throws.
				Object key = "" + packageName.hashCode();
				DownloadProgress progressView = (DownloadProgress) activity.itemMap
						.get(key);
				// When no service is bound, the state check is skipped and the entry is updated
				// anyway.
				if (progressView == null
						|| (activity.downloadService != null
								&& activity.downloadService
										.getTaskState(packageName) != 3)) {
					return;
				}

				// 更新安装状态
				if ("com.android.game.analytics.ACTION_ADD_APP".equals(action)) {
					progressView.getTask().setFlag(5);
				} else if ("com.android.game.analytics.ACTION_REMOVED_APP".equals(action)) {
					progressView.getTask().setFlag(6);
				}
				// 刷新界面
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
