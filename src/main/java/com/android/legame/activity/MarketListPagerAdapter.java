/*
 * Builds market list pages for MarketListActivity. Each position picks one category, which
 * supplies both the fragment and its tab title. preloadGames is stored but never counted, and only
 * the fragment at position 0 is created with it.
 */
package com.android.legame.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.legame.fragment.MarketGameListFragment;
import com.android.legame.model.MarketCategoryItem;

import java.util.ArrayList;

/**
 * One MarketGameListFragment page per category; the page count ignores preloadGames.
 */
public final class MarketListPagerAdapter extends FragmentPagerAdapter {

	final MarketListActivity activity;

	private ArrayList categories;
	private ArrayList preloadGames;

	public MarketListPagerAdapter(MarketListActivity activity, FragmentManager fm,
			ArrayList categories, ArrayList preloadGames) {
		super(fm);
		this.activity = activity;
		this.categories = categories;
		this.preloadGames = preloadGames;
	}

	@Override
	public final int getCount() {
		// An empty category list gives no pages, so the preloaded games are never handed to any
		// fragment.
		return categories.size();
	}

	@Override
	public final Fragment getItem(int position) {
		// Fragments are made only when the pager needs them, so position 0's preloaded list is
		// passed once per new fragment.
		MarketCategoryItem category = (MarketCategoryItem) categories.get(position);
		// Only the first page receives the preloaded games; every other page gets null.
		if (position == 0) {
			return MarketGameListFragment.newInstance(category, preloadGames);
		}
		return MarketGameListFragment.newInstance(category, null);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Titles read the same list as getItem, so each tab shows the category whose fragment is
		// on that page.
		return ((MarketCategoryItem) categories.get(position)).getName();
	}

}
