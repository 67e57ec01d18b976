/*
 * Posted after the tasks have loaded. It sets dataLoaded so the callback and receiver start
 * applying events, then shows either the bound list or an empty message.
 */
package com.android.legame.activity;

import android.view.View;

import com.android.legame.R;
import com.android.legame.widget.LoadingView;

final class DownloadManagementUpdateRunnable implements Runnable {

	final DownloadManagementActivity activity;

	DownloadManagementUpdateRunnable(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DownloadManagementActivity.markDataLoaded(activity);
		// refresh list
		LoadingView loadingView = (LoadingView) activity.findViewById(R.id.download_loading_view);
		// A null display list and an empty one both lead to the empty message.
		if (activity.displayItems != null && activity.displayItems.size() != 0) {
			loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			DownloadManagementActivity.bindAdapter(activity);
		} else {
			loadingView.showEmpty("没有下载任务");
		}
	}

}
