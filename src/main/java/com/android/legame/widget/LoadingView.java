/*
 * A vertical, centred layout holding a progress bar and a text view. Every public state method
 * goes through show, which makes the view visible and sets the spinner, the text and the error
 * flag together. The whole view is its own click listener, and the error flag decides whether a
 * tap is passed on.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for a screen's content: a spinner with a text while loading, an error text that calls
 * the retry listener when tapped, an empty message, or nothing.
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView textView;
	private OnViewClickListener retryListener;
	/**
	 * True only after showError. Every other state clears it, which stops taps reaching the retry
	 * listener.
	 */
	private boolean error = false;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setPadding(20, 10, 20, 10);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		// Starts with both children gone, though the layout itself stays visible.
		init();
	}

	private void show(boolean loading, String text, boolean isError) {
		setVisibility(View.VISIBLE);
		error = isError;
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		textView.setText(text);
		// A null text hides the text view, so showLoading() without text shows the spinner alone.
		textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * Back to the first state, which shows nothing.
	 */
	public final void init() {
		show(false, null, false);
	}

	public final void showLoading() {
		show(true, null, false);
	}

	public final void showLoading(String text) {
		show(true, text, false);
	}

	/**
	 * Only in this state does a tap reach the retry listener.
	 */
	public final void showError(String text) {
		show(false, text, true);
	}

	public final void showEmpty(String text) {
		show(false, text, false);
	}

	/**
	 * null removes the listener.
	 */
	public final void setOnRetryClickListener(OnViewClickListener listener) {
		retryListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (error && retryListener != null) {
			// The retry listener always gets this LoadingView.
			retryListener.onClick(this);
		}
	}
}
