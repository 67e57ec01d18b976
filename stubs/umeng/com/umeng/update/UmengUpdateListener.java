/*
 * Stand-in for com.umeng.update.UmengUpdateListener of Umeng's update SDK (not served; its server
 * cannot be had). Only the member the app calls.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * 0 a newer version exists, 1 this is the newest, 2 the connection failed, 3 it timed out.
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
