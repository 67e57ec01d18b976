/*
 * Shows a paged list of evaluations. onCreateView builds the list and loading view and calls
 * loadEvaluations(true). Each call sends an EvaluationListRequest for the current page on a
 * RegisterTask thread with task type 1, and onSuccess and onFailure act only on that type. The
 * first non-empty page creates a GameListAdapter over the evaluations list. Later pages, requested
 * by onRefresh from the list footer, are added to that same list, and page advances after each
 * response without an error code. EvaluationRetryListener calls loadEvaluations(true) again, and
 * cancelTask stops a pending request.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.android.legame.activity.EvaluationDetailActivity;
import com.android.legame.adapter.GameListAdapter;
import com.android.legame.model.GameInfo;
import com.android.legame.request.EvaluationListRequest;
import com.android.legame.response.EvaluationListResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.OnRefreshListener;
import com.android.legame.widget.PullToRefreshListView;

import java.util.ArrayList;

public final class EvaluationListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, RegisterListener, OnRefreshListener {
    private View rootView;
    private PullToRefreshListView listView;
    private LoadingView loadingView;
    private RegisterTask requestTask;
    private Activity activity;
    /**
     * This is the same list the adapter shows, so addAll followed by notifyDataSetChanged updates
     * the view, and onItemClick indexes into it by position.
     */
    private ArrayList evaluations;
    private GameListAdapter adapter;

    /**
     * Zero-based index of the next page to request. It increases only when a response has error
     * code 0.
     */
    private int page = 0;
    /**
     * True while a request started from the list footer is pending. It is cleared when that
     * request's response or failure arrives.
     */
    private boolean loadingMore = false;

    /**
     * When isFirstTime is true, the list is hidden behind a full loading view; otherwise the list
     * stays visible and only the footer shows progress. Either way the request uses the current
     * page.
     */
    final void loadEvaluations(boolean isFirstTime) {
        if (isFirstTime) {
            this.listView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.showLoading(this.getString(R.string.load_market));
        }

        EvaluationListRequest request = new EvaluationListRequest(this.page);
        this.requestTask = new RegisterTask(this.activity, request, 1);
        this.requestTask.setListener(this);
        new Thread(this.requestTask).start();
    }

    @Override
    public final void onSuccess(int taskType, BaseRequest request) {
        if (taskType == 1) {
            EvaluationListResult evaluationResult = (EvaluationListResult) request.getResponse();

            int errorCode = evaluationResult.getErrorCode();
            if (errorCode != 0) {
                String errorDetail = evaluationResult.getDetail();
                if (!TextUtils.isEmpty(errorDetail)) {
                    Toast.makeText(this.activity, errorDetail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.activity, R.string.game_list_request_error, Toast.LENGTH_SHORT).show();
                }

                // The loading view is visible only during the first load, so later errors leave
                // the list in place.
                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    this.loadingView.showError(this.activity.getString(R.string.game_list_request_error));
                }

                if (this.loadingMore) {
                    this.listView.showNoMoreData();
                    this.loadingMore = false;
                }
            } else {
                ArrayList evaluations = evaluationResult.getEvaluations();
                // First load: the result replaces the evaluations list and the adapter, and the
                // list is swapped in for the loading view.
                if (!this.loadingMore) {
                    if (evaluations == null || evaluations.size() == 0) {
                        this.loadingView.showEmpty(this.activity.getString(R.string.no_evaluation));
                    } else {
                        this.evaluations = evaluations;
                        adapter = new GameListAdapter(this.activity, this.evaluations);
                        this.listView.setAdapter(adapter);
                        this.listView.setVisibility(View.VISIBLE);
                        this.loadingView.setVisibility(View.GONE);

                        // For example, with totalPage 3, page 2 passes the test 2 >= 2 and the
                        // footer is turned off; page 0 keeps it on.
                        if (this.page >= evaluationResult.getTotalPage() - 1) {
                            this.listView.setFooterEnabled(false);
                        }
                    }
                } else {
                    this.loadingMore = false;
                    if (evaluations != null && evaluations.size() > 0) {
                        this.evaluations.addAll(evaluations);
                    }
                    this.adapter.notifyDataSetChanged();
                    this.listView.finishLoadMore();
                    if (this.page >= evaluationResult.getTotalPage() - 1) {
                        this.listView.setFooterEnabled(false);
                    }
                }

                // Runs after both the first-load and load-more paths. For example, once page 0
                // succeeds, the next request asks for page 1.
                this.page++;
            }
        }
    }

    @Override
    public final boolean onBackPressed() {
        // Always returns false, so the host activity handles the back press itself.
        return false;
    }

    @Override
    public final void onRefresh() {
        this.loadingMore = true;
        this.loadEvaluations(false);
    }

    @Override
    public final void onFailure(int taskType) {
        // Failures for other task types are ignored, matching onSuccess.
        if (taskType == 1) {
            if (this.loadingMore) {
                this.listView.showNoMoreData();
                this.loadingMore = false;
            } else {
                this.loadingView.showError(this.activity.getString(R.string.game_list_request_error));
            }
        }
    }

    @Override
    public final void cancelTask() {
        // After the task is cancelled its listener is cleared and the reference dropped, so a
        // second call does nothing.
        if (this.requestTask != null) {
            this.requestTask.cancel();
            this.requestTask.setListener(null);
            this.requestTask = null;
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built earlier, detached from its old parent, without starting a new
        // load.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup)this.rootView.getParent();
            parent.removeView(this.rootView);
            return this.rootView;
        }

        // read layout from resource
        this.rootView = inflater.inflate(R.layout.fragment_evaluation_list, container, false);
        View rootView = this.rootView;

        this.listView = (PullToRefreshListView)rootView.findViewById(R.id.evaluation_listview);
        this.loadingView = (LoadingView)rootView.findViewById(R.id.loading_view);

        // Pull-to-refresh is off, so only the load-more footer calls onRefresh.
        this.listView.disablePullRefresh();
        this.listView.setOnItemClickListener(this);
        this.listView.setOnLoadMoreListener(this);
        this.loadingView.setOnRetryClickListener(new EvaluationRetryListener(this));

        this.loadEvaluations(true);
        return this.rootView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions index the evaluations list that backs the adapter.
        GameInfo evaluation = (GameInfo)this.evaluations.get(position);
        String evaluationId = evaluation.getId();
        Intent intent = new Intent(this.activity, EvaluationDetailActivity.class);
        intent.putExtra("evaluationId", evaluationId);
        this.startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the rows on return to the screen; adapter stays null until the first non-empty
        // page arrives.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
