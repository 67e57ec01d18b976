/*
 * Caches the views of one game detail row so GameDetailAdapter can refill a recycled row without
 * repeating findViewById lookups.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.legame.widget.GameIntroImageView;

final class DetailHolder {
    ImageView icon;
    TextView title;
    RatingBar rating;
    TextView description;
    TextView extra;
    GameIntroImageView introImage;
    TextView installText;
    TextView pageIndicator;
}
