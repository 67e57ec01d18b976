/*
 * Caches the single label view of a DownloadAdapter section header row.
 */
package com.android.legame.adapter;

import android.widget.TextView;

final class TextHolder {
    TextView text;
}
