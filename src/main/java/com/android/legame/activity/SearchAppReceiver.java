package com.android.legame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.legame.model.BaseGameItem;

import java.util.List;

/**
 * Refreshes the result list when one of its games is installed or removed.
 */
final class SearchAppReceiver extends BroadcastReceiver {

	final SearchResultActivity activity;

	private SearchAppReceiver(SearchResultActivity activity) {
		this.activity = activity;
	}

	SearchAppReceiver(SearchResultActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String packageName = intent.getStringExtra("package_name");
			List games = activity.resultAdapter.getItems();
			if (packageName == null || games == null) {
				return;
			}
			for (Object game : games) {
				if (packageName.equals(((BaseGameItem) game).getPackageName())) {
					activity.resultAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}
