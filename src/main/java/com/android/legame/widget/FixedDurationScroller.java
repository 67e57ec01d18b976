/*
 * Scroller that runs every startScroll for the same fixed time: both overloads pass the stored 700
 * ms to the superclass, and any duration the caller gives is ignored.
 */
package com.android.legame.widget;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

	private int duration = 700;
	
	public FixedDurationScroller(Context context) {
		super(context);
	}
	
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
	
	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
