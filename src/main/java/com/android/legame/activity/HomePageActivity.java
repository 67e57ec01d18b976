/*
 * Main screen with four tabs (recommend, category, rank and evaluations), a title-bar menu and a
 * search panel. onCreate builds a tabs list of HomePageHolder entries in the same order as the tab
 * views it adds to the TabbarLayout. That shared order lets onIndexSelected map a tab index
 * straight to its fragment and title and swap the fragment into contentContainer. The right
 * title-bar button inflates the search panel on first use, and the panel's listeners end in
 * search. A back press first closes the search panel, then goes to the current fragment, and
 * otherwise needs a second press within two seconds to exit.
 */
package com.android.legame.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.adapter.SearchableAdapter;
import com.android.legame.db.SearchHistoryDao;
import com.android.legame.fragment.BaseFragment;
import com.android.legame.fragment.CategoryFragment;
import com.android.legame.fragment.EvaluationListFragment;
import com.android.legame.fragment.SmartRecommendFragment;
import com.android.legame.fragment.RecommendFragment;
import com.android.legame.util.BottomBarHelper;
import com.android.legame.request.StatisticRequest;
import com.android.legame.widget.IndexSelectedListener;
import com.android.legame.widget.TabbarLayout;
import com.android.legame.widget.TitleBarLayout;
import com.android.legame.widget.TitleBarListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends FragmentActivity implements
		IndexSelectedListener, TitleBarListener {

	private static final String TAG = HomePageActivity.class.getSimpleName();

    /**
     * Tab restored from the saved "tab_index", or 0 on a fresh start; onCreate uses it once to
     * pick the first tab.
     */
    private int currentTab;
	/**
	 * Index of the tab now shown. It is -1 until the first selection, so that selection always
	 * runs, and it is saved as "tab_index".
	 */
	private int selectedTab = -1;
	private BottomBarHelper viewHolder = null;
	private TabbarLayout tabBar;
	/**
	 * Time of the last back press that showed the exit toast; 0 means there has been none yet.
	 */
	private long lastBackPressTime = 0L;
	private List tabs;
	private CategoryFragment categoryFragment;
	private RecommendFragment recommendFragment;
	private EvaluationListFragment mineFragment;
	private SmartRecommendFragment rankFragment;
	/**
	 * Null until the first onRightClick inflates it; search checks for null before hiding it.
	 */
	View searchPanel;
	AutoCompleteTextView searchInput;
	private TitleBarLayout titleBar = null;
	private View rootView;

	/**
	 * Built in onCreate from the stored search history and attached to searchInput when the panel
	 * is inflated.
	 */
	SearchableAdapter searchAdapter;

	// Starts a search for the keyword and hides the search panel.
	static void search(HomePageActivity activity, String keyword) {
		// trim rejects a keyword made only of spaces, but the untrimmed keyword is what gets
		// passed on.
		if (TextUtils.isEmpty(keyword.trim())) {
			Toast.makeText(activity, R.string.search_keyword_empty, Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new SearchKeywordRunnable(activity, keyword)).start();
			Intent intent = new Intent(activity, SearchResultActivity.class);
			intent.putExtra("keyword", keyword);
			activity.startActivity(intent);
			if (activity.searchPanel != null) {
				activity.searchPanel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onLeftClick() {
		String tag = TAG;
	}

	@Override
	public final void onMenuItemClick(int position) {
		// Positions follow the order of the addMenuItem calls in onCreate: download manager, game
		// box, share, update check, feedback, about.
		switch (position) {
		case 0:
		
			Intent intent = new Intent(this, DownloadManagementActivity.class);
			startActivity(intent);
			// A StatisticRequest named "hg_dl_manager" is sent on a background RegisterTask of
			// type 0 with no listener, so its result is not handled here.
			StatisticRequest baseRequest = new StatisticRequest("hg_dl_manager", null);
			new Thread(new RegisterTask(this, baseRequest, 0)).start();
			
			break;
		case 1:			
			Intent gameBoxIntent = new Intent(this, GameBoxFragmentActivity.class);
			startActivity(gameBoxIntent);	
			break;
		case 2:
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
			try {
			  startActivity(Intent.createChooser(shareIntent, getTitle()));
			} catch (ActivityNotFoundException anfe) {
				  Toast.makeText(this, "抱歉，您的手机没有安装具有分享功能的应用", Toast.LENGTH_SHORT).show();				
			}
			// The share statistic is sent even when no app could take the share.
			StatisticRequest baseRequest2 = new StatisticRequest("hg_share_with", null);
			new Thread(new RegisterTask(this, baseRequest2, 0)).start();			
			break;
		case 3:
			UmengUpdateAgent.setUpdateListener(new HomePageUpdateListener(this));			
			Toast.makeText(this, "正在检查更新", Toast.LENGTH_SHORT).show();
			// Lets this manual check run on any network, then asks Umeng for an update with
			// HomePageUpdateListener attached.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
			break;
		case 4:
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case 5:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}

	}

	@Override
	public final void onRightClick() {
		String tag = TAG;
		// The panel is inflated and wired only once; later calls reuse it and just refocus and
		// show it.
		if (searchPanel == null) {
			searchPanel = View.inflate(this,
					R.layout.homepage_actionbar_search, null);

			searchPanel.setFocusable(true);
			searchPanel.setClickable(true);
			searchPanel.setFocusableInTouchMode(true);

			searchInput = (AutoCompleteTextView) searchPanel
					.findViewById(R.id.searchInput);
			searchInput.setAdapter(searchAdapter);
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			searchInput.setOnFocusChangeListener(new HomePageFocusListener(this, imm));
			searchPanel.setOnClickListener(new HomeSearchHideListener(this, imm));

			View cancelButton = searchPanel.findViewById(R.id.cancelButton);
			// The clear button starts hidden, and SearchTextWatcher receives a reference to it.
			cancelButton.setVisibility(View.GONE);
			cancelButton.setOnClickListener(new SearchClearListener(this));
			searchInput.addTextChangedListener(new SearchTextWatcher(this,
					cancelButton));
			searchInput.setOnKeyListener(new SearchKeyListener(this));

			View searchButton = searchPanel.findViewById(R.id.search);
			searchButton.setOnClickListener(new SearchClickListener(this));

			((ViewGroup) rootView).addView(searchPanel);
		}

		searchInput.requestFocus();
		searchPanel.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onIndexSelected(int index) {
		// Selecting the tab already shown does nothing, so repeated selections do not commit the
		// same fragment again.
		if (this.selectedTab != index) {
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();						
			String tag = TAG;
			String message = "ft:" + localFragmentTransaction.isEmpty();
			this.selectedTab = index;
			// index is a position in tabs, so tabs must keep the same order as the tab views in
			// onCreate.
			HomePageHolder holder = (HomePageHolder) this.tabs.get(index);
			BaseFragment baseFragment = holder.fragment;
			String title = holder.title;

			if (this.titleBar != null) {
				this.titleBar.setTitle(title);
			}
			localFragmentTransaction.replace(R.id.contentContainer,
					baseFragment);
			localFragmentTransaction.commit();
		}
	}

	@Override
	public void onBackPressed() {
		// An open search panel takes the back press before the fragment does.
		if (searchPanel != null && searchPanel.isShown()) {
			searchPanel.setVisibility(View.GONE);
		} else if (!((HomePageHolder) tabs.get(selectedTab)).fragment
				.onBackPressed()) {
			long l = System.currentTimeMillis();
			// Exiting needs two presses less than 2000 ms apart, and Math.abs also accepts a clock
			// that moved back. For example, a press at 10000 ms followed by one at 11500 ms exits.
			// A second press at 12500 ms instead records 12500 and shows the toast again.
			if (this.lastBackPressTime != 0L && Math.abs(l - this.lastBackPressTime) < 2000) {
				finish();
			} else {
				this.lastBackPressTime = l;
				Toast.makeText(this, "再按一次退出乐游戏", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String tag = TAG;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootView = View.inflate(this, R.layout.home, null);
		setContentView(rootView);
        // After recreation, the tab saved by onSaveInstanceState is restored; otherwise currentTab
        // stays 0, the recommend tab.
        if(savedInstanceState != null){
            currentTab = savedInstanceState.getInt("tab_index");
        }

		titleBar = (TitleBarLayout) findViewById(R.id.home_titlebar);
		titleBar.setTitle(R.string.app_name);
		titleBar.setRightIcon(R.drawable.toolbar_search);
		titleBar.setLeftEnabled(false);
		titleBar.setTitleBarListener(this);
		titleBar.addMenuItem(R.drawable.menu_downloadmanager, R.string.downloadmanager)
				.addMenuItem(R.drawable.ic_menu_game, R.string.app_name)
				.addMenuItem(R.drawable.menu_sharewith, R.string.share)
				.addMenuItem(R.drawable.menu_localupdate, R.string.checkupdate)
				.addMenuItem(R.drawable.menu_feedback, R.string.feedback)
				.addMenuItem(R.drawable.menu_about, R.string.about);

		searchAdapter = new SearchableAdapter(this, SearchHistoryDao
				.getInstance(this).getHistory());

		// Holder order here must match the tab view order below, because onIndexSelected and
		// onBackPressed look up tabs by tab index.
		tabs = new ArrayList();
		recommendFragment = new RecommendFragment();
		HomePageHolder recommendTab = new HomePageHolder(this);
		recommendTab.fragment = recommendFragment;
		recommendTab.title = getString(R.string.tab_recommend);
		tabs.add(recommendTab);

		categoryFragment = new CategoryFragment();
		HomePageHolder categoryTab = new HomePageHolder(this);
		categoryTab.fragment = categoryFragment;
		categoryTab.title = getString(R.string.tab_app);
		tabs.add(categoryTab);

		rankFragment = new SmartRecommendFragment();
		HomePageHolder rankTab = new HomePageHolder(this);
		rankTab.fragment = rankFragment;
		rankTab.title = getString(R.string.tab_rank);
		tabs.add(rankTab);

		mineFragment = new EvaluationListFragment();
		HomePageHolder evaluationTab = new HomePageHolder(this);
		evaluationTab.fragment = mineFragment;
		evaluationTab.title = getString(R.string.evaluation_page_title);
		tabs.add(evaluationTab);

		tabBar = (TabbarLayout) findViewById(R.id.tabbarLayout);

		ImageView homeView = (ImageView) View.inflate(this,
				R.layout.tab_indecator, null);
		homeView.setImageResource(R.drawable.tab_recommend);
		tabBar.addTab(homeView);

		ImageView appView = (ImageView) View.inflate(this,
				R.layout.tab_indecator, null);
		appView.setImageResource(R.drawable.tab_app);
		tabBar.addTab(appView);

		ImageView rankView = (ImageView) View.inflate(this,
				R.layout.tab_indecator, null);
		rankView.setImageResource(R.drawable.tab_rank);
		tabBar.addTab(rankView);

		ImageView mineView = (ImageView) View.inflate(this,
				R.layout.tab_indecator, null);
		mineView.setImageResource(R.drawable.tab_mine);
		tabBar.addTab(mineView);

		tabBar.setTabListener(this);
		tabBar.selectTab(currentTab);
		
        viewHolder = new BottomBarHelper(findViewById(R.id.home_bottom));       

		// The download service is started through its action string rather than a class, kept to
		// this package so that the intent counts as explicit.
		Intent startIntent = new Intent(
				"android.service.legame.startDownloadFileService");
		startIntent.setPackage(getPackageName());
			startService(startIntent);		
		// Also asks Umeng for an update check on every creation, separately from menu item 3.
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		String tag = TAG;
		super.onDestroy();
		for (HomePageHolder holder : (List<HomePageHolder>) tabs) {
			holder.fragment.cancelTask();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// selectedTab is stored so that onCreate can select the same tab again after recreation.
		outState.putInt("tab_index", selectedTab);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
