/*
 * Caches a market game row's views, stored as that row's tag.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class ViewHolder {

    TextView titleView;

    ImageView iconView;

    RatingBar ratingBar;

    TextView detailView;
}
