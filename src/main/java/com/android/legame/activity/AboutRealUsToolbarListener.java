/*
 * Title-bar handler for AboutRealUsActivity. Only the left button has an effect: it finishes the
 * activity and returns to the previous screen.
 */
package com.android.legame.activity;

import com.android.legame.widget.TitleBarListener;

final class AboutRealUsToolbarListener implements TitleBarListener {

	final AboutRealUsActivity activity;

	AboutRealUsToolbarListener(AboutRealUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemClick(int entryid) {
		
	}

	@Override
	public final void onLeftClick() {
		activity.finish();
	}

	@Override
	public final void onRightClick() {
		
	}

}
