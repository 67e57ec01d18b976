package com.android.legame.model;

/**
 * A game of the recommend grid. The values go into BaseGameItem's fields in the order they
 * come: name is read with getId(), iconUrl with getName(), the rating text with getIconUrl() and
 * the package with getDownloadUrl().
 */
public final class RecommendGameItem extends BaseGameItem {

	public RecommendGameItem(String name, String iconUrl, String rating, String packageName) {
		setId(name);
		setName(iconUrl);
		setIconUrl(rating);
		setDownloadUrl(packageName);
	}
}
