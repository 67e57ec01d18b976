/*
 * No-argument callback; here it is fired when a list footer requests more data.
 */
package com.android.legame.widget;

public interface OnRefreshListener {
	public void onRefresh();
}
