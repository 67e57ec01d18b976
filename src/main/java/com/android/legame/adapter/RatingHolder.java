/*
 * Caches the views of one rating row for RatingListAdapter.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class RatingHolder {
	TextView title;
	ImageView icon;
	RatingBar rating;
	TextView description;
	ImageView extraIcon;
}
