/*
 * Caches the label view of a recycled list row.
 */
package com.android.legame.gamedialog;

import android.widget.TextView;

final class ListItemHolder {

    TextView label;

    private ListItemHolder() {
    }

    ListItemHolder(byte b) {
        this();
    }

}
