/*
 * Single-method callback receiving the View that was clicked.
 */
package com.android.legame.widget;

import android.view.View;

public interface OnViewClickListener {
	public void onClick(View v);
}
