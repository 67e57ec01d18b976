/*
 * Events a download reports, each keyed by its identifier string; FileDownloadService implements
 * them and acts on each one.
 */
package com.android.legame.download;

public interface DownloadCallback {

	public void onProgress(String identifier, long downloadedBytes);
	public void onFailed(String identifier, int error);
	public void onSizeKnown(String identifier, long totalSize);
	public void onInstall(String identifier);
	public void onPaused(String identifier);
}
