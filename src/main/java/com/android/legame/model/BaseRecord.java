/*
 * Abstract base that gives subclasses a mutable int index, which is zero until setIndex is called.
 */
package com.android.legame.model;

public abstract class BaseRecord {
	protected int index;

	public final int getIndex() {
		return this.index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

}
