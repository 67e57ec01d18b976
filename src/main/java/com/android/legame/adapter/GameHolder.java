/*
 * Caches the icon and three text views of one game news row.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GameHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView info;
}
