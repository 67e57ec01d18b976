/*
 * Plays a launch animation over a bottom bar. startLaunchAnimation adds an icon view to the bar's
 * root view, centred on the bar, starts the animation, and posts a LaunchEndTask to run after the
 * same DURATION. That task removes the icon and then calls whatever listener is stored here at
 * that moment, with the launch data.
 */
package com.android.legame.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Wraps a screen's bottom bar. Launching a game drops its icon, spinning, into the middle of the
 * bar; when that is over the listener gets the object the launch was given.
 */
public final class BottomBarHelper {

	/**
	 * Milliseconds for both the animation and the delay before LaunchEndTask. Keep the two equal
	 * so the icon is not removed while it still moves.
	 */
	static final long DURATION = 800;

	final View bottomBar;
	GameLaunchListener listener;
	/**
	 * Bound to the looper of the thread that builds the helper, so LaunchEndTask runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();

	public BottomBarHelper(View bottomBar) {
		this.bottomBar = bottomBar;
	}

	public final void setGameLaunchListener(GameLaunchListener listener) {
		this.listener = listener;
	}

	/**
	 * The icon is drawn over the window, so the bar's own layout does not change.
	 */
	public final void startLaunchAnimation(Drawable icon, Object data) {
		ImageView iconView = new ImageView(bottomBar.getContext());
		iconView.setImageDrawable(icon);
		int[] location = new int[2];
		bottomBar.getLocationInWindow(location);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Centres the icon on the bar. A 720 px bar at x 0 with a 96 px icon gives a left margin
		// of (720 - 96) / 2 = 312.
		lp.leftMargin = location[0] + (bottomBar.getWidth() - icon.getIntrinsicWidth()) / 2;
		lp.topMargin = location[1] + (bottomBar.getHeight() - icon.getIntrinsicHeight()) / 2;
		((ViewGroup) bottomBar.getRootView()).addView(iconView, lp);

		// Falls from a third of the window above the bar, shrinking and turning twice.
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new TranslateAnimation(0, 0, -bottomBar.getRootView().getHeight() / 3, 0));
		animation.addAnimation(new ScaleAnimation(1.5f, 0.6f, 1.5f, 0.6f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		animation.addAnimation(new RotateAnimation(0, 720,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f));
		animation.setDuration(DURATION);
		animation.setFillAfter(true);
		iconView.startAnimation(animation);
		handler.postDelayed(new LaunchEndTask(this, iconView, data), DURATION);
	}
}
