/*
 * Opens GuideActivity from the about screen with the boolean extra "justplay" set to true; the
 * about screen is not finished.
 */
package com.android.legame.activity;

import android.content.Intent;
import android.view.View;

final class GuideClickListener implements View.OnClickListener {

	final AboutActivity activity;

	GuideClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent2 = new Intent(activity, GuideActivity.class);
		intent2.putExtra("justplay", true);
		activity.startActivity(intent2);
	}

}
