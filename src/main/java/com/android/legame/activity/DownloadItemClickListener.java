/*
 * Handles a tap in the item menu dialog of the download management screen, sending positions 0 and
 * 1 to the confirm dialog for the bound item.
 */
package com.android.legame.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.legame.model.DownloadProgress;

final class DownloadItemClickListener implements
		AdapterView.OnItemClickListener {

	final DownloadManagementActivity activity;
	final DownloadProgress item;

	DownloadItemClickListener(DownloadManagementActivity activity,
			DownloadProgress item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// The position is passed through as the confirm dialog's mode, so row 0 gives mode 0
			// and row 1 gives mode 1.
			DownloadManagementActivity.showConfirmDialog(activity, 0, item);
			break;
		case 1:
			DownloadManagementActivity.showConfirmDialog(activity, 1, item);
			break;
		}
		// Runs for every position, including ones without a case, so the menu always closes after
		// a tap.
		activity.menuDialog.dismiss();

	}

}
