package com.android.legame.model;

import android.graphics.drawable.Drawable;

/**
 * Icon name, label and loaded Drawable. All three are null until their setters are called.
 */
public final class IconEntry {

	private String name;
	private String label;
	private Drawable icon;

	public IconEntry() {
		this.name = null;
		this.label = null;
		this.icon = null;
	}

	public final String getName() {
		return this.name;
	}

	public final void setIcon(Drawable value) {
		this.icon = value;
	}

	public final void setName(String value) {
		this.name = value;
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
