/*
 * Searches a view tree for a TextView showing exactly a given text, skipping branches that are not
 * VISIBLE.
 */
package com.android.legame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reads a screen as its user sees it. */
public final class TestViews {

    private TestViews() {
    }

    /** True when a TextView under root holds exactly this text and it and its parents up to root are visible. */
    public static boolean showsText(View root, String text) {
        // INVISIBLE and GONE both end the search below this view. Only visibility flags are read,
        // not whether the view is on screen.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // toString makes styled text compare by its characters alone.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
