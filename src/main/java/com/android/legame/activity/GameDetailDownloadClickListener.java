/*
 * Stop button on the game detail screen. It disables the action button and asks the service to
 * pause this package's task; onFilePaused later re-enables the button.
 */
package com.android.legame.activity;

import android.view.View;

final class GameDetailDownloadClickListener implements View.OnClickListener {

	final LeGameDetailActivity activity;

	GameDetailDownloadClickListener(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.downloadService != null) {
			// 停用按钮
			activity.actionButton.setEnabled(false);
			activity.downloadService.pauseTask(activity.packageName);
		}
	}

}
