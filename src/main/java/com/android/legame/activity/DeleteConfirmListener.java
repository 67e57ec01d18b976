package com.android.legame.activity;

import android.view.View;

import com.android.legame.model.DownloadProgress;

final class DeleteConfirmListener implements View.OnClickListener {

	final DownloadManagementActivity activity;
	final int position;
	final DownloadProgress item;

	DeleteConfirmListener(DownloadManagementActivity activity,
			int position, DownloadProgress item) {
		this.activity = activity;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmDialog.dismiss();
		// The dialog closes first. Position 0 removes only this item; any other position removes
		// all tasks.
		if (position == 0) {
			DownloadManagementActivity.removeItem(activity, item);
		} else {
			DownloadManagementActivity.clearAll(activity);
		}
	}

}
