/*
 * Opens AboutRealUsActivity when clicked, using the owning AboutActivity both as the intent's
 * context and as the activity that starts it.
 */
package com.android.legame.activity;

import android.content.Intent;
import android.view.View;

final class AboutRealUsClickListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutRealUsClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity,
				AboutRealUsActivity.class));
	}

}
