/*
 * Holds one download record: identifier, creation timestamp, package name, icon and download URLs,
 * app name, size, status and a flag. The identifier is never set on its own. The constructor and
 * setPackageName both recompute it as the decimal text of the package name's hashCode, so a record
 * keys the same way as FileDownloadService, which hashes the same string.
 */
package com.android.legame.download;

public final class DownloadInfo {

	private String identifier = null;
	private String timestamp = null;
	private String packageName = null;
	private String iconUrl = null;
	private String downloadUrl = null;
	private String appName = null;
	/**
	 * -1 means the total size is not known yet; FileDownloadService.onSizeKnown stores the real
	 * value later.
	 */
	private long size = -1;
	
	// 下载状态
	private int status = 0;
	
	private int flag = 0;
	
	public DownloadInfo() {
		super();
	}
	
	public DownloadInfo(String timestamp, String packageName,
			String iconUrl, String downloadUrl,
			String appName,
			long size, int status) {
		super();
		this.timestamp = timestamp;
		this.packageName = packageName;
		// Throws NullPointerException when packageName is null, because hashCode is called on it.
		this.identifier = this.packageName.hashCode() + "";
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.appName = appName;
		this.size = size;
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		this.identifier = this.packageName.hashCode() + "";
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getAppName() {
		return appName;
	}

	public long getSize() {
		return size;
	}

	public int getStatus() {
		return status;
	}
	
}
