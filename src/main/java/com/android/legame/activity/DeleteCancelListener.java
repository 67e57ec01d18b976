package com.android.legame.activity;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {

	final DownloadManagementActivity activity;

	DeleteCancelListener(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Cancel button: closes the confirm dialog without removing anything.
		activity.confirmDialog.dismiss();
	}

}
