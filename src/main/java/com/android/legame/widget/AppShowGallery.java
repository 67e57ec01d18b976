/*
 * A Gallery subclass with only the constructor that layout inflation calls, so it behaves as a
 * stock Gallery.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of recommended game cards.
 */
public class AppShowGallery extends Gallery {

	public AppShowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
