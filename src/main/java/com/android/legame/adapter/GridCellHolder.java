/*
 * Holds the views of one half of a two-game grid row, filled once in GridGameAdapter.getView and
 * reused when the row is recycled.
 */
package com.android.legame.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GridCellHolder {

    final GridGameAdapter adapter;

    RelativeLayout container;

    TextView title;

    ImageView icon;

    RatingBar ratingBar;

    GridCellHolder(GridGameAdapter adapter) {
        this.adapter = adapter;
    }
}
