/*
 * RatingListAdapter variant whose one-argument constructor shows the category line and whose
 * mode-taking constructor hides it, whatever mode is passed.
 */
package com.android.legame.adapter;

import android.content.Context;

public final class ExtendedRatingAdapter extends RatingListAdapter {
	public static int MODE_FULL = 0;
	public static int MODE_LIGHT = 1;

	public ExtendedRatingAdapter(Context context) {
		super(context, true);
	}
	
	public ExtendedRatingAdapter(Context context, byte mode) {
		super(context, false);
	}
}
