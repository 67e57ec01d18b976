package com.android.legame.model;

import android.graphics.drawable.Drawable;

/**
 * Icon name, source url and loaded Drawable. All three are null until their setters are called.
 */
public final class IconEntry {

	private String name;
	private String url;
	private Drawable icon;

	public IconEntry() {
		this.name = null;
		this.url = null;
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

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String value) {
		this.url = value;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

}
