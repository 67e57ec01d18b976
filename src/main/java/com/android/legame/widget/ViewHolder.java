/*
 * Caches a menu row's icon and label views, so recycled rows skip repeated findViewById lookups.
 */
package com.android.legame.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView label;
}
