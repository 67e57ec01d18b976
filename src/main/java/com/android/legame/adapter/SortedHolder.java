/*
 * Caches the views of one sorted rating row, with timeText pointing at the layout's description
 * view.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class SortedHolder {
    TextView title;
    ImageView icon;
    RatingBar rating;
    TextView timeText;
}
