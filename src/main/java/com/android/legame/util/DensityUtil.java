/*
 * Converts a fixed dp spacing to pixels by multiplying by the display density and truncating the
 * result.
 */
package com.android.legame.util;

import android.content.Context;

/**
 * Sizes in pixels for the screen's density.
 */
public final class DensityUtil {

	/**
	 * The space above each rich-content item: 10 dp, e.g. 20 px at density 2.0.
	 */
	public static int getItemSpacing(Context context) {
		return (int) (10 * context.getResources().getDisplayMetrics().density);
	}
}
