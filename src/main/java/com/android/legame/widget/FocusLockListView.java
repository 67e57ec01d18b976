/*
 * ListView that can report itself as focused, window-focused and, with touchMode, in touch mode
 * whenever its lock flag is set. The flag starts false and nothing in this class changes it, so
 * each check falls back to ListView. The constructor clears the cache color hint and sets a
 * selector drawable.
 */
package com.android.legame.widget;

import android.content.Context;
import android.widget.ListView;

final class FocusLockListView extends ListView {
	
	private boolean touchMode;
	private boolean focusLocked = false;
	
	public FocusLockListView(Context context) {
		super(context, null);
		this.setCacheColorHint(0);
		this.setSelector(2130837752);
	}
	
	@Override
	public final boolean hasFocus() {
		return focusLocked || super.hasFocus();
	}
	
	@Override
	public final boolean hasWindowFocus() {
		return focusLocked || super.hasWindowFocus();
	}
	
	@Override
	public final boolean isFocused() {
		return focusLocked || super.isFocused();
	}
	
	@Override
	public final boolean isInTouchMode() {
		return (focusLocked && touchMode) || super.isInTouchMode();	
	}
}
