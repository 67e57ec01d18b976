/*
 * Declares no methods; RatingListAdapter only stores an instance through setListener.
 */
package com.android.legame.adapter;

public interface OnItemActionListener {
}
