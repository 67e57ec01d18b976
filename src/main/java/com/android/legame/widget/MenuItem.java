/*
 * Holds an icon resource id and a label string, set only through the static create factory, with
 * no setters afterwards.
 */
package com.android.legame.widget;

final class MenuItem {
	
	private int iconRes;
	private String label;
	
	public static MenuItem create(int iconRes, String label) {
		MenuItem item = new MenuItem();
		item.iconRes = iconRes;
		item.label = label;
		return item;
	}
	
	public final int getIconRes() {
		return iconRes;
	}
	
	public final String getLabel() {
		return label;
	}
}
