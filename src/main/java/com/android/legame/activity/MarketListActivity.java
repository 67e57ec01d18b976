/*
 * Shows the authority ranking as tabbed pages loaded from the server. onCreate sets up the title
 * bar and pager, then loadMarketList runs an AuthorityRankRequest on a new thread. onSuccess and
 * onFailure move one LoadingView among the loading, empty, error and content states, and onClick
 * serves as the retry handler. The pager adapter is created only once a non-empty category list
 * arrives, and onDestroy detaches and cancels any pending request.
 */
package com.android.legame.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.model.MarketGameInfo;
import com.android.legame.request.AuthorityRankRequest;
import com.android.legame.response.AuthorityRankResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.PagerSlidingTabStrip;
import com.android.legame.widget.TitleBarLayout;

public class MarketListActivity extends FragmentActivity implements
		RegisterListener, OnViewClickListener {
	/**
	 * Holds the latest request; each load replaces it, and onDestroy sets it to null.
	 */
	private RegisterTask marketRequest = null;
	private ViewPager viewPager;
	private MarketListPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;

	/**
	 * Hides the tabs and pager and clears the retry listener, so a tap while loading cannot start
	 * a second request.
	 */
	private void loadMarketList() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.leup_loading_view);
		tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnRetryClickListener(null);
        loadingView.showLoading(getString(2131296262));
        
		AuthorityRankRequest request = new AuthorityRankRequest();
		marketRequest = new RegisterTask(this, request, 0);
		marketRequest.setListener(this);
		new Thread(marketRequest).start();
	}
	
	/**
	 * The empty state has no retry listener, so a server error code or an empty category list is
	 * shown as final, unlike a request failure.
	 */
	private void showEmptyState() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.leup_loading_view);
		tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setOnRetryClickListener(null);
        loadingView.showEmpty("市场列表是空的");
	}

	@Override
	public final void onSuccess(int paramInt, BaseRequest paramBaseRequest) {
		AuthorityRankResult result = (AuthorityRankResult) paramBaseRequest
				.getResponse();
		// A nonzero error code is shown as an empty list, not as a retryable error.
		if (result.getErrorCode() != 0) {
			showEmptyState();
		} else {
			MarketGameInfo info = result.getResult();
			// A null category list and an empty one both end in the empty state.
			if (info.getCategories() == null || info.getCategories().size() == 0) {
				showEmptyState();
				return;
			}
			
			LoadingView loadingView = (LoadingView) findViewById(R.id.leup_loading_view);
			tabStrip.setVisibility(View.VISIBLE);
	        viewPager.setVisibility(View.VISIBLE);
	        loadingView.setVisibility(View.GONE);

			// Each category becomes a tab; the preload data is handed to the adapter along with
			// the categories.
			pagerAdapter = new MarketListPagerAdapter(this, this.getSupportFragmentManager(), info.getCategories(), info.getPreload());
	        viewPager.setAdapter(pagerAdapter);
	        tabStrip.setViewPager(viewPager);
		}
	}

	@Override
	public final void onFailure(int paramInt) {
		LoadingView loadingView = (LoadingView) findViewById(R.id.leup_loading_view);
		tabStrip.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Only this failure path sets the activity as retry listener; its onClick calls
        // loadMarketList again.
        loadingView.setOnRetryClickListener(this);
        loadingView.showError("获取市场列表失败，请点击重试");
	}

	@Override
	public final void onCancel(int paramInt) {
	}

	@Override
	public void onClick(View view) {
		loadMarketList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903071);

		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.leup_market_titlebar);
		titleBar.setTitle("权威排行");
		titleBar.hideRightButton();
		titleBar.setLeftEnabled(true);
		titleBar.hideMenu();
		titleBar.setTitleBarListener(new MarketListToolbarListener(this));

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_sliding_tabs);
		viewPager = (ViewPager) findViewById(R.id.leup_category_pager);
		// Unit 1 is dp, so the page margin is 4 dp converted to pixels.
		int pixels = (int) TypedValue.applyDimension(1, 4, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pixels);

		loadMarketList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (marketRequest != null) {
			// The listener is removed before cancelling, so this activity is no longer told about
			// the task.
			marketRequest.setListener(null);
			marketRequest.cancel();
			marketRequest = null;
		}
	}
}
