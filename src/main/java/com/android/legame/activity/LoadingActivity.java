/*
 * Splash screen that waits two seconds, then opens either the guide or the home page. onCreate
 * posts a LoadingRunnable on a shared static Handler, and openNextPage does the switch unless back
 * has already set the finished flag.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

public class LoadingActivity extends Activity {
	private static Handler handler = new Handler();
	/**
	 * Set only by onBackPressed and read by openNextPage.
	 */
	boolean finished = false;

	// Opens the guide on first use, otherwise the home page, unless back was pressed meanwhile
	static void openNextPage(LoadingActivity activity) {
		if (!activity.finished) {
			if (GuideActivity.shouldShowGuide(activity)) {
				activity.startActivity(new Intent(activity, GuideActivity.class));
			} else {
				activity.startActivity(new Intent(activity, HomePageActivity.class));
			}
			// Finishing the splash means back from the next page does not return to it.
			activity.finish();
			activity.overridePendingTransition(2130968590, 2130968591);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903068);
		handler.postDelayed(new LoadingRunnable(this), 2000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		finished = true;
		super.onBackPressed();
	}
}
