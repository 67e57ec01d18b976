/*
 * Shows a tabbed ranking page with three fixed tabs. Each RANK_TABS row pairs a display label with
 * a ranking key. onCreate turns the rows into MarketCategoryItems, hands them to a
 * RankListPagerAdapter, then binds the tab strip to the pager.
 */
package com.android.legame.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.android.legame.R;
import com.android.legame.model.MarketCategoryItem;
import com.android.legame.widget.PagerSlidingTabStrip;
import com.android.legame.widget.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class LegameRankListActivity extends FragmentActivity {
	
	/**
	 * Column 0 is the tab label (most played, played longest, highest rated), and column 1 is the
	 * key stored as the item id.
	 */
	private static final String[][] RANK_TABS = { {"玩得最多", "count"}, {"玩得最久", "time"}, {"评价最高", "rating"} };
	
	private ViewPager viewPager;
	private RankListPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(2130903071);

        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.leup_market_titlebar);
        titleBar.setTitle("最受欢迎排行");
        titleBar.hideRightButton();
        titleBar.setLeftEnabled(true);
        titleBar.hideMenu();
        titleBar.setTitleBarListener(new RankListToolbarListener(this));
        
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.leup_category_pager);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the margin is 4 dp in pixels; for example, 8
        // px at density 2.
        int pixels = (int) TypedValue.applyDimension(1, 4, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pixels);

		ArrayList<MarketCategoryItem> dataList = new ArrayList<MarketCategoryItem>();
		
		// Adds one item per row in array order, so the tab order follows RANK_TABS.
		for (int i = 0; i < RANK_TABS.length; i++) {
			MarketCategoryItem item = new MarketCategoryItem();
			item.setName(RANK_TABS[i][0]);
			item.setId(RANK_TABS[i][1]);
			dataList.add(item);
		}
		
		pagerAdapter = new RankListPagerAdapter(this, this.getSupportFragmentManager(), dataList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
	}
}
