package com.android.legame.model;

/**
 * A game of the recommend grid. The values go into the BaseGameItem members the parsers use for
 * them; the rating is kept as text, in its own field.
 */
public final class RecommendGameItem extends BaseGameItem {

	private final String ratingText;

	public RecommendGameItem(String name, String iconUrl, String rating, String packageName) {
		setName(name);
		setIconUrl(iconUrl);
		this.ratingText = rating;
		setPackageName(packageName);
	}

	public final String getRatingText() {
		return this.ratingText;
	}
}
