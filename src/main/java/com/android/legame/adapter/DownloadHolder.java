/*
 * Caches the views of one download row so DownloadAdapter can rebind a recycled row without
 * repeating lookups.
 */
package com.android.legame.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadHolder {
    ImageView icon;
    TextView title;
    ProgressBar progressBar;
    TextView  sizeText;
    TextView percentText;
    View container;
    TextView statusText;
    ImageView statusIcon;
}
