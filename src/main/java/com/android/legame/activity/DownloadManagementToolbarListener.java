/*
 * Title-bar handler for the download management screen. Only the left button has an effect: it
 * leaves through the activity's finishWithAnimation.
 */
package com.android.legame.activity;

import com.android.legame.widget.TitleBarListener;

final class DownloadManagementToolbarListener implements TitleBarListener {

	final DownloadManagementActivity activity;

	DownloadManagementToolbarListener(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemClick(int entryid) {
		
	}

	@Override
	public final void onLeftClick() {
		activity.finishWithAnimation();
	}

	@Override
	public final void onRightClick() {
		
	}

}
