/*
 * Shows a grid of game categories fetched from the server and opens a category list when one is
 * tapped. loadCategories hides the grid, shows the loading view and runs a RegisterTask with
 * sequence 0 on a new thread. The task reports back through onSuccess or onFailure, which either
 * fill the grid through an IconTextAdapter or show a retry error. Tapping that error reaches
 * CategoryRetryListener, which calls loadCategories again. The inflated root view is kept across
 * onCreateView calls, so the first request starts only when the view is first built.
 */
package com.android.legame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.activity.CategoryListActivity;
import com.android.legame.adapter.IconTextAdapter;
import com.android.legame.model.AppInfo;
import com.android.legame.request.CategoryRequest;
import com.android.legame.response.CategoryResult;
import com.android.legame.widget.LoadingView;

import java.util.List;

public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, RegisterListener {

	private static final String TAG = CategoryFragment.class.getSimpleName();

	private Activity activity;
	private GridView gridView;

	private LoadingView loadingView;

	/**
	 * Raw list set from the CategoryResult in onSuccess; its items are cast to AppInfo when
	 * clicked.
	 */
	private List categories;

	private LinearLayout rootView = null;
	private RegisterTask requestTask;

	void loadCategories() {
		gridView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading(getString(R.string.loading));
		CategoryRequest categoryRequest = new CategoryRequest();
		// The fragment registers itself as the listener, and cancelTask clears it so that a late
		// result does not reach a fragment that is going away.
		requestTask = new RegisterTask(this.activity, categoryRequest, 0);
		requestTask.setListener(this);
		new Thread(requestTask).start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public boolean onBackPressed() {
		String tag = TAG;

		return false;
	}

	@Override
	public void onCancel(int seq) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String tag = TAG;

		// On a later onCreateView the cached root is detached from its old parent before being
		// returned, because a view that still has a parent cannot be added to a new container; no
		// new request starts in this case.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
			return rootView;
		}

		rootView = (LinearLayout) inflater.inflate(R.layout.app_category, container, false);

		this.loadingView = ((LoadingView) rootView.findViewById(R.id.loadingView));

		loadingView.setOnRetryClickListener(new CategoryRetryListener(this));
		gridView = (GridView) rootView.findViewById(R.id.appItemsGridView);

		loadCategories();

		return rootView;
	}

	@Override
	public void onFailure(int seq) {
		Toast.makeText(activity, R.string.failedtoload, Toast.LENGTH_SHORT).show();
		loadingView.showError("获取分类失败，点击屏幕重试");
		gridView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list stored by onSuccess, which is also the list given to the
		// grid's adapter; the click listener is set only after a successful load.
		AppInfo category = (AppInfo) categories.get(position);
		if (category != null) {
			Intent intent = new Intent(activity, CategoryListActivity.class);
			intent.putExtra("category_id", category.getId());
			intent.putExtra("category_name", category.getTitle());

			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int seq, BaseRequest response) {
		CategoryResult categoryResult = (CategoryResult) response.getResponse();

		int errorCode = categoryResult.getErrorCode();
		// A non-zero error code counts as failure: the server's detail text is toasted when
		// present, otherwise the generic failed-to-load text is shown, and the loading view
		// switches to its retry error.
		if (errorCode != 0) {
			String tips = categoryResult.getDetail();
			if (tips != null && tips.length() > 0)
				Toast.makeText(this.activity, tips, Toast.LENGTH_SHORT).show();
			else {
				Toast.makeText(this.activity, R.string.failedtoload, Toast.LENGTH_SHORT).show();
			}
			loadingView.showError("获取分类失败，点击屏幕重试");
		} else {
			gridView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			categories = categoryResult.getCategories();

			IconTextAdapter categoryAdapter = new IconTextAdapter(this.activity);
			categoryAdapter.setItems(categories);

			gridView.setAdapter(categoryAdapter);
			gridView.setOnItemClickListener(this);
		}
	}

	@Override
	public void cancelTask() {
		// Null until the first load has started.
		if (requestTask != null) {
			requestTask.cancel();
			requestTask.setListener(null);
		}
	}

}
