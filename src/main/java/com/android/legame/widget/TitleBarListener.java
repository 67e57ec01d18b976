/*
 * Receives title bar events: left and right taps and the index of the chosen menu row.
 */
package com.android.legame.widget;

public interface TitleBarListener {
	
	public void onLeftClick();
	public void onMenuItemClick(int index);
	public void onRightClick();
	
}
