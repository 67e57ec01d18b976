/*
 * Single-method source of an int value, read on demand.
 */
package com.android.legame.widget;

public interface ValueProvider {
	int getValue();
}
