/*
 * Shows one evaluation fetched from the server by the id passed in the launching intent. onCreate
 * wires the title bar, the retry listener and the right button, then calls loadEvaluation.
 * loadEvaluation starts a RegisterTask of type 1 on a new thread, with this activity as its
 * listener. The task answers through onSuccess, onFailure or onCancel. onSuccess fills the content
 * views from the returned GameGroup and keeps it in evaluationDetail for the right button, and
 * onDestroy cancels the task and detaches the listener.
 */
package com.android.legame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.db.EvaluationReadStore;
import com.android.legame.model.GameGroup;
import com.android.legame.request.EvaluationDetailRequest;
import com.android.legame.response.EvaluationDetailResult;
import com.android.legame.widget.LoadingView;
import com.android.legame.widget.RichContentLayout;
import com.android.legame.widget.TitleBarLayout;

public class EvaluationDetailActivity extends Activity implements View.OnClickListener,
		RegisterListener {

	/**
	 * Read once from the intent extra "evaluationId"; when it is null or empty, loadEvaluation
	 * sends nothing and the views stay as the layout left them.
	 */
	private String evaluationId;
	private LinearLayout contentLayout;
	private LoadingView loadingView;
	/**
	 * Null until onSuccess receives a non-null evaluation; onClick reads it from here.
	 */
	private GameGroup evaluationDetail;
	/**
	 * Task from the latest loadEvaluation call; onDestroy cancels it and sets the field back to
	 * null.
	 */
	private RegisterTask request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_detail_page);
		Intent intent = getIntent();
		evaluationId = intent.getStringExtra("evaluationId");
		TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.toolBar);
		titleBar.setTitle(R.string.evaluation_detail_title);
		titleBar.hideRightButton();
		titleBar.setLeftEnabled(true);
		titleBar.hideMenu();
		titleBar.setTitleBarListener(new EvaluationToolbarListener(this));

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		contentLayout = (LinearLayout) findViewById(R.id.evaluationRoot);
		Button rightButton = (Button) findViewById(R.id.rightButton);		
		rightButton.setOnClickListener(this);
		loadingView.setOnRetryClickListener(new EvaluationDetailClickListener(this));
		loadEvaluation();
	}

	/**
	 * Each call builds a new request and task and overwrites request, so onDestroy cancels only
	 * the newest task. The content goes INVISIBLE rather than GONE, so it keeps its space while
	 * the loading view covers it.
	 */
	final void loadEvaluation() {
		if (!TextUtils.isEmpty(evaluationId)) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showLoading(getString(R.string.loading));
			contentLayout.setVisibility(View.INVISIBLE);
			EvaluationDetailRequest baseRequest = new EvaluationDetailRequest(evaluationId);
			// Task type 1 is the value that onSuccess and onFailure check before they act.
			request = new RegisterTask(this, baseRequest, 1);
			request.setListener(this);
			new Thread(request).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (request != null) {
            request.cancel();
            request.setListener(null);
            request = null;
        }		
	}

	@Override
	public final void onSuccess(int taskType, BaseRequest baseRequest) {
		// Only type 1 results are handled; any other type returns without effect.
		if (taskType == 1) {
			EvaluationDetailResult detailResult = (EvaluationDetailResult) baseRequest
					.getResponse();
			// Error code 0 takes the display path; any other code shows a toast and then the error
			// view.
			if (detailResult.getErrorCode() == 0) {
				GameGroup evaluationGroup = detailResult.getEvaluation();
				if (evaluationGroup == null) {
					loadingView.showEmpty(getString(R.string.empty));
				} else {
					evaluationDetail = evaluationGroup;
					loadingView.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					TextView evalationName = (TextView) findViewById(R.id.evalationName);
					TextView evalationSize = (TextView) findViewById(R.id.evalationSize);
					TextView evalationSummary = (TextView) findViewById(R.id.evalationSummary);
					RichContentLayout definedLayout = (RichContentLayout) findViewById(R.id.definedLayout);
					LinearLayout downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);
					evalationName.setText(evaluationDetail.getGame().getTitle());
					evalationSize.setText(evaluationDetail.getGame().getSource());
					evalationSummary.setText(evaluationDetail.getGame().getTime());
					definedLayout.setContent(evaluationDetail.getItems());
					// The download row is shown only when the game carries a package name, which
					// is the value onClick passes on.
					if (TextUtils.isEmpty(evaluationDetail.getGame().getPackageName())) {
						downloadLayout.setVisibility(View.GONE);
					} else {
						downloadLayout.setVisibility(View.VISIBLE);
					}
					EvaluationReadStore.getInstance(this).markRead(
							evaluationGroup.getGame().getId());
				}
			} else {
				String errorDetail = detailResult.getDetail();
				// The toast prefers the server's own detail text and falls back to the generic
				// remote error string when that text is empty.
				if (TextUtils.isEmpty(errorDetail)) {
					Toast.makeText(this, R.string.remote_error,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, errorDetail, Toast.LENGTH_SHORT)
							.show();
				}
				loadingView.showError(getString(R.string.remote_error));
			}

		}
	}

	@Override
	public final void onFailure(int taskType) {
		if (taskType == 1) {
			loadingView.showError(getString(R.string.remote_error));
		}
	}

	@Override
	public final void onCancel(int taskType) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightButton:
			// evaluationDetail is assigned only in onSuccess, so this uses the package name of the
			// last evaluation loaded and opens the game detail page with it and the value 3.
			String url = evaluationDetail.getGame().getPackageName();
			LeGameDetailActivity.startFromActivity(this, url, 3);
			break;
		default:
			break;
		}		
	}
}
