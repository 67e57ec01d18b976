package com.android.legame.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.legame.fragment.MarketGameListFragment;
import com.android.legame.model.MarketCategoryItem;

import java.util.ArrayList;

/**
 * One MarketGameListFragment page per category; the page count ignores extraCategories.
 */
public final class MarketListPagerAdapter extends FragmentPagerAdapter {

	final MarketListActivity activity;

	private ArrayList categories;
	private ArrayList extraCategories;

	public MarketListPagerAdapter(MarketListActivity activity, FragmentManager fm,
			ArrayList categories, ArrayList extraCategories) {
		super(fm);
		this.activity = activity;
		this.categories = categories;
		this.extraCategories = extraCategories;
	}

	@Override
	public final int getCount() {
		return categories.size();
	}

	@Override
	public final Fragment getItem(int position) {
		MarketCategoryItem category = (MarketCategoryItem) categories.get(position);
		// Only the first page receives the extra categories; every other page gets null.
		if (position == 0) {
			return MarketGameListFragment.newInstance(category, extraCategories);
		}
		return MarketGameListFragment.newInstance(category, null);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return ((MarketCategoryItem) categories.get(position)).getName();
	}

}
