/*
 * Caches the icon and title views of one icon-text row.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextHolder {
	ImageView icon;
	TextView title;
}
