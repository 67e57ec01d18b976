/*
 * Runs after BottomBarHelper's delay. It clears the icon's animation, detaches the icon from its
 * parent, then reads the listener at run time.
 */
package com.android.legame.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a launch animation: takes the icon away and tells the helper's listener, if any.
 */
final class LaunchEndTask implements Runnable {
	final BottomBarHelper helper;
	final View iconView;
	final Object data;

	LaunchEndTask(BottomBarHelper helper, View iconView, Object data) {
		this.helper = helper;
		this.iconView = iconView;
		this.data = data;
	}

	@Override
	public final void run() {
		iconView.clearAnimation();
		((ViewGroup) iconView.getParent()).removeView(iconView);
		// Read now rather than at launch, so a listener set during the animation is the one
		// called.
		if (helper.listener != null) {
			helper.listener.onItemLaunch(data);
		}
	}
}
