/*
 * Handles clicks on the fragment's navigation panel. The category panel opens the market list
 * screen and the rank panel opens the rank list screen, using the fragment's attached activity as
 * the intent context.
 */
package com.android.legame.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.legame.R;
import com.android.legame.activity.LegameRankListActivity;
import com.android.legame.activity.MarketListActivity;

final class NavClickListener implements OnClickListener {
	final RecommendFragment _fragment;

	NavClickListener(RecommendFragment recommendFragment) {
		_fragment = recommendFragment;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.panel_game_category:
			_fragment.startActivity(new Intent(_fragment.activity,
					MarketListActivity.class));
			break;
		case R.id.panel_game_rank:
			_fragment.startActivity(new Intent(_fragment.activity,
					LegameRankListActivity.class));
			break;
		// Clicks from any other view id are ignored.
		default:
			;
		}
	}
}
