/*
 * Shows the games of one market category. newInstance stores the category and an optional
 * preloaded game list in the arguments, and onCreate reads both back. onCreateView calls
 * loadGames, which either shows the held list at once or starts an AuthorityRankTypeRequest on a
 * RegisterTask thread. onSuccess fills the list or shows an empty message. Error codes and
 * onFailure show an error whose MarketRetryListener calls loadGames again. games holds the list
 * being shown, and onItemClick reads from it; onDestroy detaches and cancels a pending request.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.activity.LeGameDetailActivity;
import com.android.legame.adapter.MarketGameAdapter;
import com.android.legame.model.MarketCategoryItem;
import com.android.legame.model.MarketGameItem;
import com.android.legame.request.AuthorityRankTypeRequest;
import com.android.legame.response.AuthorityRankTypeResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.PullToRefreshListView;

import java.util.ArrayList;

public final class MarketGameListFragment extends Fragment
implements AdapterView.OnItemClickListener, RegisterListener {
    private MarketCategoryItem category;
    /**
     * Null until a list comes from the arguments or a successful response; while null, loadGames
     * fetches from the network.
     */
    private ArrayList games;
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private Activity activity;
    private RegisterTask requestTask;
    private View rootView;

    public static MarketGameListFragment newInstance(
            MarketCategoryItem category, ArrayList gameList) {
        MarketGameListFragment fragment = new MarketGameListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("categoryinfo", category);
        bundle.putParcelableArrayList("gamelist", gameList);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * A held list is shown without a request. Otherwise the loading state is shown and a request
     * with task type 0 starts, which needs category from the arguments.
     */
    final void loadGames() {
        if (this.games != null) {
            MarketGameAdapter adapter = new MarketGameAdapter(this.activity);
            adapter.setItems(this.games);
            this.listView.setAdapter(adapter);
        } else {
            this.listView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            // Retry is removed while loading; showLoadError puts it back on failure.
            this.loadingView.setOnRetryClickListener(null);
            this.loadingView.showLoading(this.getString(R.string.load_market));
            AuthorityRankTypeRequest request = new AuthorityRankTypeRequest(this.category.getId());
            this.requestTask = new RegisterTask(this.activity, request, 0);
            this.requestTask.setListener(this);
            new Thread(this.requestTask).start();
        }
    }

    /**
     * Used for both error codes and failures, so both give the same retryable error screen.
     */
    private void showLoadError() {
        this.listView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.setOnRetryClickListener(new MarketRetryListener(this));
        this.loadingView.showError("获取游戏列表失败，请点击重试");
    }

    @Override
    public final void onSuccess(int taskType, BaseRequest request) {
        AuthorityRankTypeResult listResult = (AuthorityRankTypeResult) request.getResponse();

        if (listResult.getErrorCode() != 0) {
            showLoadError();
            return;
        }

        // An empty or null list shows a message with no retry listener.
        if (listResult.getGames() == null || listResult.getGames().size() == 0) {
            this.listView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.setOnRetryClickListener(null);
            this.loadingView.showEmpty("游戏列表是空的");
            return;
        }

        this.listView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        // Keeping the list lets onItemClick resolve positions and lets a later loadGames show it
        // without another request.
        this.games = listResult.getGames();
        MarketGameAdapter adapter = new MarketGameAdapter(this.activity);
        adapter.setItems(listResult.getGames());
        this.listView.setAdapter(adapter);
    }

    @Override
    public final void onFailure(int taskType) {
        showLoadError();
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
            this.games = bundle.getParcelableArrayList("gamelist");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier, detached from its old parent, without reloading.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            parent.removeView(this.rootView);
            return this.rootView;
        }

        // read layout from resource
        this.rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        View rootView = this.rootView;

        this.listView = (PullToRefreshListView)rootView.findViewById(R.id.listview);
        // This list is not paged, so the load-more footer and pull-to-refresh are both off.
        this.listView.setFooterEnabled(false);
        this.listView.disablePullRefresh();
        this.listView.setOnItemClickListener(this);
        this.loadingView = (LoadingView)rootView.findViewById(R.id.list_loading_view);

        this.loadGames();
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is cleared before cancelling, so a late result does not reach the destroyed
        // fragment.
        if (this.requestTask != null) {
            this.requestTask.setListener(null);
            this.requestTask.cancel();
            this.requestTask = null;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks before any list is held are ignored. The detail source tag uses the clicked
        // game's top id.
        if (this.games != null) {
            MarketGameItem game = (MarketGameItem)this.games.get(position);
            String packageName = game.getPackageName();
            LeGameDetailActivity.startFromFragment(this, packageName, "market_page_" + game.getTopId());
        }
    }
}
