/*
 * Shows one category's games as a paged list. Each page is fetched by a RegisterTask on a new
 * thread with task id 0, and its result comes back through onSuccess or onFailure. Those methods
 * fill the adapter, move nextPage forward and switch the footer or the loading view. The loading
 * view serves as both the list's empty view and its retry button. The list's load-more event, not
 * pull-to-refresh, asks for the next page.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.adapter.ExtendedRatingAdapter;
import com.android.legame.model.BaseGameItem;
import com.android.legame.request.CategoryListRequest;
import com.android.legame.response.GameListResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnRefreshListener;
import com.android.legame.widget.OnViewClickListener;
import com.android.legame.widget.PullToRefreshListView;
import com.android.legame.widget.TitleBarLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CategoryListActivity extends Activity implements
        AdapterView.OnItemClickListener, RegisterListener,
        OnViewClickListener, OnRefreshListener {

    // Default value of categoryId if nothing carried.
    private static final int DEFAULT_CATEGORY = 1;

    private int categoryId;
    private String categoryName;
    private RegisterTask task;

    /**
     * Zero-based page to ask for next. onSuccess moves it forward only while pages remain, and
     * both retry and load-more read it.
     */
    private int nextPage = 0;
    /**
     * Set once a load-more request starts. From then on, onSuccess reports a server error on the
     * list footer instead of on the loading view.
     */
    private boolean isRefreshing;

    private LoadingView loadingView;
    private PullToRefreshListView listView;
    private ExtendedRatingAdapter adapter;

    /**
     * Replaces task with a new request for this category and page and runs it on its own thread.
     * Task id 0 is the id that onSuccess and onFailure check for.
     */
    private void loadPage(int page) {
        task = new RegisterTask(this,
                new CategoryListRequest(categoryId, page), 0);
        task.setListener(this);
        (new Thread(task)).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_list);

        // Obtain category Id from intention.
        Intent intent = getIntent();
        // Without an intent, categoryId stays 0 and categoryName stays null.
        if (intent != null) {
            categoryId = intent.getIntExtra("category_id",
                    DEFAULT_CATEGORY);
            // A missing name becomes an empty string before it is used as the title.
            categoryName = intent.getStringExtra("category_name");
            if (categoryName == null)
                categoryName = "";
        }

        // Initialize title bar.
        TitleBarLayout tb = (TitleBarLayout) findViewById(R.id.category_list_toolbar);
        tb.setTitle(categoryName);
        tb.hideRightButton();
        tb.setLeftEnabled(true);
        tb.hideMenu();
        tb.setTitleBarListener(new CategoryListToolbarListener(this));

        // Loading view.
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnRetryClickListener(this);
        loadingView.showLoading(getString(R.string.wait_text));

        // Initialize data & list.
        listView = (PullToRefreshListView) findViewById(
                R.id.category_list_content);
        adapter = new ExtendedRatingAdapter(this, (byte) 0);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so paging uses only the footer's load-more, which calls
        // onRefresh.
        listView.disablePullRefresh();
        listView.setFooterEnabled(true);
        listView.setOnItemClickListener(this);
        // While the adapter has no rows, the list shows the loading view in their place, so the
        // first page's progress and errors appear there.
        listView.setEmptyView(loadingView);
        loadPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared first so a late result does not call back into a destroyed
        // activity. Only the most recent task is reachable here.
        if (task != null) {
            task.setListener(null);
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        BaseGameItem item = (BaseGameItem) adapter.getItem(position);
        // The third argument is categoryId plus 4, for example 5 for category 1.
        LeGameDetailActivity.startFromActivity(this, item.getPackageName(),
                categoryId + 4);
    }

    @Override
    public final void onSuccess(int taskId, BaseRequest request) {
        // Only task id 0 is handled, which is the id loadPage always uses.
        if (taskId == 0) {
            final GameListResult result = (GameListResult) request.getResponse();
            final Context context = getApplicationContext();
            if (result.getErrorCode() == 0) {
                final List games = result.getGames();
                if (games != null) {
                    // Append game list to adapter.
                    List adapterList = adapter.getItems();
                    // The first page adopts the returned list itself. Later pages are appended to
                    // that list and end the footer's loading state.
                    if (adapterList == null) {
                        adapter.setItems(games);
                    } else {
                        adapterList.addAll(games);
                        listView.finishLoadMore();
                    }
                    adapter.notifyDataSetChanged();

                    // Update current page.
                    int currentPage = result.getCurrentPage();
                    int totalPage = result.getTotalPage();
                    String logMessage = "onTaskRunSuccessful currentPage:" + currentPage
                            + "    totalPage:" + totalPage;
                    // Pages are zero-based. With totalPage 3, currentPage 0 or 1 sets nextPage to
                    // 1 or 2, while currentPage 2 is the last page and hides the footer.
                    if (currentPage < totalPage - 1) {
                        nextPage = currentPage + 1;
                    } else {
                        listView.setFooterEnabled(false);
                    }

                    // An empty page puts the empty message into the loading view.
                    if (games == null || games.size() == 0)
                        loadingView.showEmpty(getString(R.string.link));
                }
            } else {
                // Pop up non-zero error.
                String detail = result.getDetail();
                // The server's detail text is shown when present, and the generic message covers a
                // null or empty detail.
                if (!TextUtils.isEmpty(detail)) {
                    Toast.makeText(context, detail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.default_error, Toast.LENGTH_SHORT)
                            .show();
                }
                // A failed load-more marks the footer as done. A failed first load shows the
                // error, with retry, in the loading view.
                if (isRefreshing) {
                    listView.showNoMoreData();
                } else {
                    loadingView.showError(getString(R.string.none));
                }
            }
        }
    }

    @Override
    public final void onCancel(int taskId) {
    }

    @Override
    public final void onFailure(int taskId) {
        String logMessage = "onTaskRunError tag:" + taskId;
        Toast.makeText(getApplicationContext(), R.string.service_not_available,
                Toast.LENGTH_SHORT).show();
        if (taskId == 0) {
            // The loading view is visible only while the list is still empty, which separates a
            // failed first load from a failed load-more.
            if (loadingView.isShown()) {
                loadingView.showError(getString(R.string.none));
            } else {
                listView.showNoMoreData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Retry asks for nextPage again, which is 0 until a page has succeeded.
        loadPage(nextPage);
        loadingView.showLoading(getString(R.string.wait_text));
    }

    @Override
    public void onRefresh() {
        // Called by the list's load-more footer. The flag sends later server errors to the footer.
        isRefreshing = true;
        loadPage(nextPage);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
