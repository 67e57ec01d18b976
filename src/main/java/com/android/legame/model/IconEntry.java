package com.android.legame.model;

import android.graphics.drawable.Drawable;

/**
 * Package name, label and loaded Drawable. All three are null until their setters are called.
 */
public final class IconEntry {

	private String packageName;
	private String label;
	private Drawable icon;

	public IconEntry() {
		this.packageName = null;
		this.label = null;
		this.icon = null;
	}

	public final String getPackageName() {
		return this.packageName;
	}

	public final void setIcon(Drawable value) {
		this.icon = value;
	}

	public final void setPackageName(String value) {
		this.packageName = value;
	}

	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String value) {
		this.label = value;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

}
