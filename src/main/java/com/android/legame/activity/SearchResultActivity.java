/*
 * Shows paged search results for the "keyword" extra in a pull-to-refresh list. loadSearchPage
 * fetches each page on a new thread with tag 0. onSuccess adds the games to the
 * ExtendedRatingAdapter and advances currentPage, and onRefresh, the list's load-more hook,
 * requests the page after that. Errors go to the full-screen LoadingView until loadingMore is set,
 * then to the list footer. Tapping a row opens the detail page, and onItemLaunch starts an
 * installed game; onCreate also posts a SearchResultRunnable after 100 ms.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.adapter.ExtendedRatingAdapter;
import com.android.legame.adapter.OnItemActionListener;
import com.android.legame.model.BaseGameItem;
import com.android.legame.request.SearchGamesRequest;
import com.android.legame.response.SearchGamesResult;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.util.GameLaunchListener;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnRefreshListener;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.PullToRefreshListView;
import com.android.legame.widget.TitleBarLayout;
import com.android.legame.widget.TitleBarListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class SearchResultActivity extends Activity implements AdapterView.OnItemClickListener, RegisterListener, OnItemActionListener, 
GameLaunchListener, OnViewClickListener, OnRefreshListener, TitleBarListener {
    private static final String TAG = SearchResultActivity.class.getSimpleName();
    
    /**
     * Its item list is null until the first page arrives, and onSuccess uses that to tell the
     * first page from later ones.
     */
    ExtendedRatingAdapter resultAdapter;
	private PullToRefreshListView listView;
	private RegisterTask searchRequest;
    private String keyword;
	private LoadingView loadingView;
    
    /**
     * Index of the next page to request: it starts at 0 and becomes the result's current page plus
     * 1 while more pages remain.
     */
    int currentPage = 0;
    private BottomBarHelper bottomBarHelper = null;
    private SearchAppReceiver appReceiver = null;

    private void finishWithTransition() {
        finish();
        overridePendingTransition(2130968579, 2130968582);
    }

	final void loadSearchPage(int page) {
		SearchGamesRequest request = new SearchGamesRequest(keyword, page);
		searchRequest = new RegisterTask(this, request, 0);
		searchRequest.setListener(this);

		new Thread(searchRequest).start();
	}
	
	/**
	 * Set by onRefresh; once true, error results in onSuccess go to the list footer instead of the
	 * loading view.
	 */
	private boolean loadingMore;

    @Override
    public final void onLeftClick() {
        finishWithTransition();
	}

    @Override
    public final void onRightClick() {
    }

    @Override
    public final void onMenuItemClick(int position) {
    }

    @Override
    public final void onSuccess(int paramInt,
            BaseRequest paramBaseRequest) {
    	// Only tag 0 is handled, and loadSearchPage always uses that tag.
    	if (paramInt == 0) {
    		SearchGamesResult result = (SearchGamesResult) paramBaseRequest.getResponse();
			Context applicationContext = getApplicationContext();
			
			if (result.getErrorCode() != 0) {
				String str = result.getDetail();
				// Shows the server's message when it is not empty, otherwise a fixed string
				// resource.
				if (!TextUtils.isEmpty(str))
					Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(applicationContext, 2131296266, Toast.LENGTH_SHORT).show();
				if (loadingMore) {
					listView.showNoMoreData();
				} else {
					loadingView.showError(getString(2131296263));
				}
			} else {
				List appList = result.getGames();
				if (appList != null) {
					List gameList = resultAdapter.getItems();
					// A null item list means this is the first page, so the result list becomes
					// the adapter's list; later pages are appended and the load-more footer is
					// released.
					if (gameList == null) {
						resultAdapter.setItems(appList);
					} else {
						gameList.addAll(appList);
						listView.finishLoadMore();
					}
					resultAdapter.notifyDataSetChanged();

					int currentPageIndex = result.getCurrentPage();
					int totalPageCount = result.getTotalPage();
					String message = "onTaskRunSuccessful currentPage:" + currentPageIndex + "    totalPage:" + totalPageCount;
					
					// Pages count from zero: page 0 of 3 sets currentPage to 1, while page 2 of 3
					// is the last, so the footer is turned off.
					if (currentPageIndex < totalPageCount - 1) {
						currentPage = currentPageIndex + 1;
					} else {
						listView.setFooterEnabled(false);
					}
					
					// The loading view is also the list's empty view, so this message shows only
					// while the list has no rows.
					if (appList == null || appList.size() == 0) {
						loadingView.showEmpty(getString(2131296273));
					}
				}
			}
    	}
	}

	@Override
	public final void onFailure(int paramInt) {
		String message = "onTaskRunError tag:" + paramInt;
		Toast.makeText(getApplicationContext(), 2131296265, Toast.LENGTH_SHORT).show();
		// While the loading view is still shown, nothing is listed yet, so the error replaces it;
		// otherwise the footer reports no more data.
		if (paramInt == 0) {
			if (loadingView.isShown()) {
				loadingView.showError(getString(2131296263));
			} else {
				listView.showNoMoreData();
			}
		}
	}

	@Override
	public final void onCancel(int paramInt) {
	}
	
	@Override
	public void onBackPressed() {
		finishWithTransition();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// A retry from the loading view fetches currentPage again, which only advances after a
		// successful page.
		loadSearchPage(currentPage);
		loadingView.showLoading(getString(2131296272));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(2130903094);
        
        keyword = getIntent().getStringExtra("keyword");
        
        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.leup_search_titlebar);
        titleBar.setTitle(2131296269);
        titleBar.hideRightButton();
        titleBar.setLeftEnabled(true);
        titleBar.hideMenu();
        titleBar.setTitleBarListener(this);
        
        loadingView = (LoadingView) findViewById(R.id.leup_result_loading_view);
		loadingView.setOnRetryClickListener(this);
		loadingView.showLoading(getString(2131296272));

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		resultAdapter = new ExtendedRatingAdapter(this);
		resultAdapter.setListener(this);
		listView.setAdapter(resultAdapter);
		listView.setOnLoadMoreListener(this);
		// Pull-down refresh is turned off, so only the footer load-more is left, and it reaches
		// onRefresh through setOnLoadMoreListener.
		listView.disablePullRefresh();
		listView.setFooterEnabled(true);
		listView.setOnItemClickListener(this);
		// The list shows the loading view instead of rows while the adapter is empty.
		listView.setEmptyView(loadingView);

        bottomBarHelper = new BottomBarHelper(findViewById(R.id.leup_bottombar));
        bottomBarHelper.setGameLaunchListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.game.analytics.ACTION_ADD_APP");
		filter.addAction("com.android.game.analytics.ACTION_REMOVED_APP");
		appReceiver = new SearchAppReceiver(this, (byte) 0);
		// This receiver stays registered until onDestroy.
		registerReceiver(appReceiver, filter);
		
		Handler handler = new Handler();
    	// The runnable runs 100 ms later, after onCreate has returned.
    	handler.postDelayed(new SearchResultRunnable(this), 100);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (searchRequest != null) {
			// The listener is detached before cancelling, so late callbacks no longer reach this
			// activity.
			searchRequest.setListener(null);
			searchRequest.cancel();
			searchRequest = null;
		}
		if (appReceiver != null) {
			unregisterReceiver(appReceiver);
			appReceiver = null;
		}
	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The item carries the package name the detail page needs. Source
		// index 0 maps to search_page.
		BaseGameItem baseGameItem = (BaseGameItem) resultAdapter.getItem(paramInt);
		LeGameDetailActivity.startFromActivity(this, baseGameItem.getPackageName(), 0);
	    
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    @Override   
    public void onPause() {
    	super.onPause();
     	MobclickAgent.onPause(this);
    }

	@Override
	public final void onItemLaunch(Object paramObject) {
		BaseGameItem game = (BaseGameItem) paramObject;
		// If there is no launch intent, a toast shows
		// instead.
		String packageName = game.getPackageName();
		String appName = game.getName();
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (intent == null) {
			Toast.makeText(this, "无法打开该游戏", Toast.LENGTH_SHORT).show();
		} else {
			// nextInt(50) gives 0 to 49, and % 16 maps that to 0 to 15, so speedRate falls between
			// 35 and 50; for example, 40 gives 8 and then 43.
			int speedRate = (new Random().nextInt(50) % 16) + 35;
       		startActivity(intent);
        	Toast.makeText(this, appName + "已加速完成,\n约为您提速" + speedRate + "%",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onRefresh() {
		// Routes later errors to the footer and fetches currentPage, which onSuccess has already
		// moved to the next page.
		loadingMore = true;
		loadSearchPage(currentPage);
	}
}
