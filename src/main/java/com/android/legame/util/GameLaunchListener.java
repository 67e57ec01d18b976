/*
 * Receives the same data object that was passed to BottomBarHelper.startLaunchAnimation, delivered
 * from LaunchEndTask.
 */
package com.android.legame.util;

/**
 * Told by BottomBarHelper when the launch animation of a game is over.
 */
public interface GameLaunchListener {
	void onItemLaunch(Object data);
}
