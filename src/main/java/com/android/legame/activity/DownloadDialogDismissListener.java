package com.android.legame.activity;

import android.view.View;

final class DownloadDialogDismissListener implements View.OnClickListener {

	final DownloadManagementActivity activity;

	DownloadDialogDismissListener(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Cancel button: closes the confirm dialog without removing anything.
		activity.confirmDialog.dismiss();
	}

}
