/*
 * Opens the full-screen image viewer at the tapped screenshot. It passes the large image URLs, the
 * detail's bounds as width and height, the tapped position, and the current size of the activity's
 * content view.
 */
package com.android.legame.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.legame.R;

final class GameDetailImageClickListener implements
		AdapterView.OnItemClickListener {

	final LeGameDetailActivity activity;

	GameDetailImageClickListener(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView, int position,
			long id) {
		int[] range = activity.detail.getBounds();
		View view = activity.findViewById(android.R.id.content);
		GameDetailIntroImageActivity.start(activity,
				activity.detail.getLargeImageUrls(), range[0], range[1], position,
				view.getWidth(), view.getHeight());
	}

}
