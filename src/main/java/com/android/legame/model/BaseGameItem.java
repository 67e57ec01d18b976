/*
 * Mutable, Serializable set of fields describing one game: display strings, a float rating, a
 * possibility string and a screenshot list. Every field is read and written through plain getters
 * and setters that do no validation, so null is accepted anywhere.
 */
package com.android.legame.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable base for game entries. MarketGameItem parcels most of these fields, but not
 * description, possibility or screenshots.
 */
public class BaseGameItem implements Serializable
{
	private String category;
	private String name;
	private String iconUrl;
	private String packageName;
	private String introImageSize;
	private String picUrl;
	/**
	 * Held as free text, not a number, so no unit or parsing is applied here.
	 */
	private String apkSize;
	private String description;
	/**
	 * Starts at 0.0f until setRating is called.
	 */
	private float rating;
	/**
	 * The only field with a non-null default, so getPossibility returns "100" on a new item until
	 * setPossibility replaces it.
	 */
	private String possibility = "100";
	/**
	 * Null until set. setScreenshots keeps the caller's list itself and getScreenshots returns
	 * that same list, so changes on either side are shared.
	 */
	private ArrayList screenshots;

	public final String getName()
	{
		return this.name;
	}

	public final void setRating(float value)
	{
		this.rating = value;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final void setScreenshots(ArrayList value)
	{
		this.screenshots = value;
	}

	public final String getCategory()
	{
		return this.category;
	}

	public final void setCategory(String value)
	{
		this.category = value;
	}

	public final String getIconUrl()
	{
		return this.iconUrl;
	}

	public final void setIconUrl(String value)
	{
		this.iconUrl = value;
	}

	public final String getPackageName()
	{
		return this.packageName;
	}

	public final void setPackageName(String value)
	{
		this.packageName = value;
	}

	public final float getRating()
	{
		return this.rating;
	}

	public final void setIntroImageSize(String value)
	{
		this.introImageSize = value;
	}

	public final String getIntroImageSize()
	{
		return this.introImageSize;
	}

	public final void setPicUrl(String value)
	{
		this.picUrl = value;
	}

	public final String getPicUrl()
	{
		return this.picUrl;
	}

	public final void setApkSize(String value)
	{
		this.apkSize = value;
	}

	public final String getApkSize()
	{
		return this.apkSize;
	}

	public final void setDescription(String value)
	{
		this.description = value;
	}

	public final String getDescription()
	{
		return this.description;
	}

	public final void setPossibility(String value)
	{
		this.possibility = value;
	}

	public final ArrayList getScreenshots()
	{
		return this.screenshots;
	}

	public final String getPossibility()
	{
		return this.possibility;
	}
}
