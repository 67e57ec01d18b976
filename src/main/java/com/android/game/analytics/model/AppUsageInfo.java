package com.android.game.analytics.model;

/**
 * 一个已安装的应用及其使用时间
 */
public class AppUsageInfo {
	private String packageName;
	private boolean system;
	private long firstUseTime;
	private long lastUseTime;

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void setSystem(boolean system) {
		this.system = system;
	}

	public final long getFirstUseTime() {
		return firstUseTime;
	}

	public final void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}
}
