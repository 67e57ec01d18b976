/*
 * Callback contract for reporting that an item index was selected.
 */
package com.android.legame.widget;

public interface IndexSelectedListener {

	void onIndexSelected(int index);

}
