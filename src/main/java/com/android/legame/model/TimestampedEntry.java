/*
 * Mutable triple of a name, a path and a long timestamp. Fields start null or zero, and the
 * setters do no checking.
 */
package com.android.legame.model;

public final class TimestampedEntry {
	
	private String name;
	private String path;
	private long timestamp;

	public final String getName() {
		return this.name;
	}

	public final void setTimestamp(long value) {
		this.timestamp = value;
	}

	public final void setName(String value) {
		this.name = value;
	}
	
	public final String getPath() {
		return this.path;
	}

	public final void setPath(String value) {
		this.path = value;
	}
	
}
