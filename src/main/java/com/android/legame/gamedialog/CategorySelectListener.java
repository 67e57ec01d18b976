/*
 * Receives the picker's result as a comma-separated string of checked category ids.
 */
package com.android.legame.gamedialog;

public interface CategorySelectListener {
    void onSelected(String s);
}
