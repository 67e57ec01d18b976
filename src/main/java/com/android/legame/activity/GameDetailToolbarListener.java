/*
 * Title-bar handler for LeGameDetailActivity. Only the left button has an effect: it leaves
 * through the activity's finishWithTransition.
 */
package com.android.legame.activity;

import com.android.legame.widget.TitleBarListener;

final class GameDetailToolbarListener implements TitleBarListener {

	final LeGameDetailActivity activity;

	GameDetailToolbarListener(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMenuItemClick(int entryid) {
		
	}

	@Override
	public final void onLeftClick() {
		activity.finishWithTransition();

	}

	@Override
	public final void onRightClick() {

	}

}
