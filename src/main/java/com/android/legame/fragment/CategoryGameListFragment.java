/*
 * Shows one market category's games as a paged list. newInstance stores the category in the
 * arguments, onCreate reads it back, and onCreateView builds the list, adapter and loading view
 * before requesting page 0. Each request is a FavoriteListRequest run on a RegisterTask thread,
 * with this fragment as the listener. onSuccess adds the results to the adapter and advances page.
 * Error codes and onFailure move either the loading view to its error state or the list footer to
 * "no more data". Reaching the footer calls onRefresh, which asks for page, and onDestroy detaches
 * and cancels the latest task.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.adapter.SortedRatingAdapter;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.MarketCategoryItem;
import com.android.legame.request.FavoriteListRequest;
import com.android.legame.response.FavoriteListResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnRefreshListener;
import com.android.legame.widget.PullToRefreshListView;

import java.util.List;

/**
 * Paged game list for one category. page holds the next page to request, and CategoryGameListRetryListener
 * reads it, which is why it is package-visible.
 */
public final class CategoryGameListFragment extends Fragment implements AdapterView.OnItemClickListener,
        RegisterListener, OnRefreshListener {
    private MarketCategoryItem category;
    private PullToRefreshListView listView;
    LoadingView loadingView;
    private Activity activity;
    private RegisterTask requestTask;
    private View rootView;
    private SortedRatingAdapter adapter;
    /**
     * Set by onRefresh; when true, an error code in onSuccess is reported in the list footer
     * instead of the loading view.
     */
    private boolean loadingMore;

    int page = 0;

    public static CategoryGameListFragment newInstance(MarketCategoryItem category) {
        CategoryGameListFragment fragment = new CategoryGameListFragment();

        Bundle b = new Bundle();
        b.putParcelable("categoryinfo", category);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Sends a request for the category id and pageIndex with task type 0, answered through
     * onSuccess, onFailure or onCancel. It needs activity, set in onAttach, and category, read in
     * onCreate. requestTask is overwritten here, so onDestroy can cancel only the latest request.
     */
    final void loadPage(int pageIndex) {
        FavoriteListRequest request = new FavoriteListRequest(category.getId(), pageIndex);
        this.requestTask = new RegisterTask(this.activity, request, 0);
        this.requestTask.setListener(this);
        new Thread(this.requestTask).start();
    }

    @Override
    public final void onSuccess(int taskType, BaseRequest request) {
        FavoriteListResult listResult = (FavoriteListResult) request.getResponse();

        // A non-zero error code shows a toast with the server detail, or a fixed message when the
        // detail is empty, and leaves page unchanged.
        if (listResult.getErrorCode() != 0) {
            String errorDetail = listResult.getDetail();
            if (!TextUtils.isEmpty(errorDetail)) {
                Toast.makeText(this.activity, errorDetail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, R.string.no_market_data, Toast.LENGTH_SHORT).show();
            }

            if (this.loadingMore) {
                this.listView.showNoMoreData();
            } else {
                this.loadingView.showError(this.getString(R.string.game_list_request_error));
            }
            return;
        }

        // A null game list changes nothing on screen, and the loading view keeps its current
        // state.
        List games = listResult.getGames();
        if (games != null) {
            List itemList = adapter.getItems();
            // On the first page the adapter has no list yet, so it takes this one. On later pages
            // the results are appended to the adapter's own list, and the footer's load-more state
            // is finished.
            if (itemList == null) {
                adapter.setItems(games);
            } else {
                itemList.addAll(games);
                listView.finishLoadMore();
            }
            adapter.notifyDataSetChanged();

            int currentPage = listResult.getCurrentPage();
            int totalPage = listResult.getTotalPage();
            String tag = "onTaskRunSuccessful currentPage:" + currentPage + "    totalPage:" + totalPage;

            // Pages are zero-based. For example, with totalPage 3, currentPage 0 gives page 1 and
            // currentPage 1 gives page 2. At currentPage 2 the test 2 < 2 fails, so the footer is
            // turned off and no further load-more starts.
            if (currentPage < totalPage - 1) {
                this.page = currentPage + 1;
            } else {
                listView.setFooterEnabled(false);
            }

            // Only reached with a non-null list, so only an empty list shows the empty message
            // here.
            if (games == null || games.size() == 0) {
                this.loadingView.showEmpty("\u62b1\u6b49\uff0c\u8fd9\u4e2a\u699c\u5355\u662f\u7a7a\u7684");
            }
        }
    }

    @Override
    public final void onRefresh() {
        this.loadingMore = true;
        this.loadPage(this.page);
    }

    @Override
    public final void onFailure(int taskType) {
        // The loading view is the list's empty view, so it is shown only while the adapter holds
        // no items, which means the first page failed.
        if (this.loadingView.isShown()) {
            this.loadingView.showError(this.getString(R.string.game_list_request_error));
        } else {
            this.listView.showNoMoreData();
        }
    }

    @Override
    public final void onCancel(int taskType) {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.category = (MarketCategoryItem) bundle.getParcelable("categoryinfo");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier instead of inflating a new one, so no new request starts.
        // It is removed from its old parent first, because a view can have only one parent.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            parent.removeView(this.rootView);
            return this.rootView;
        }

        // read layout from resource
        this.rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        View rootView = this.rootView;

        this.loadingView = (LoadingView)rootView.findViewById(R.id.list_loading_view);
        // The retry listener reads page, so a retry asks for the same page that failed.
        this.loadingView.setOnRetryClickListener(new CategoryGameListRetryListener(this));
        this.loadingView.showLoading(this.getString(R.string.load_market));

        this.listView = (PullToRefreshListView)rootView.findViewById(R.id.listview);
        this.listView.setFooterEnabled(true);
        // Pull-to-refresh is off, so onRefresh is only triggered by the load-more footer.
        this.listView.disablePullRefresh();
        this.listView.setOnLoadMoreListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setEmptyView(this.loadingView);
        // category must have come from newInstance's arguments, or getId would fail here.
        adapter = new SortedRatingAdapter(this.activity, this.category.getId());
        listView.setAdapter(adapter);

        this.loadPage(page);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is cleared before cancelling, so a late result does not call back into the
        // destroyed fragment.
        if (this.requestTask != null) {
            this.requestTask.setListener(null);
            this.requestTask.cancel();
            this.requestTask = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes the adapter's list directly. The detail source tag joins a prefix with
        // the category id; for example, id 7 gives lglist_page_7.
        BaseGameItem game = (BaseGameItem)adapter.getItems().get(position);
        String packageName = game.getPackageName();
        LeGameDetailActivity.startFromFragment(this, packageName, "lglist_page_" + this.category.getId());
    }
}
