/*
 * Pager adapter for the rank list screen, with one CategoryGameListFragment per category and the
 * category's name as the tab title. The count, fragments and titles all read the same list by
 * position, so a change to it needs a pager refresh.
 */
package com.android.legame.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.legame.fragment.CategoryGameListFragment;
import com.android.legame.model.MarketCategoryItem;

import java.util.ArrayList;

public final class RankListPagerAdapter extends FragmentPagerAdapter {

	final LegameRankListActivity activity;

	private ArrayList categories;

	public RankListPagerAdapter(LegameRankListActivity activity, FragmentManager fm,
			ArrayList categories) {
		super(fm);
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public final int getCount() {
		return categories.size();
	}

	@Override
	public final Fragment getItem(int position) {
		// A new fragment is built per call; FragmentPagerAdapter calls this only when the fragment
		// manager holds no fragment for that position.
		return CategoryGameListFragment
				.newInstance((MarketCategoryItem) categories.get(position));
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return ((MarketCategoryItem) categories.get(position)).getName();
	}

}
