package com.android.legame.download;

public interface DownloadCallback {

	public void onCompleted(String identifier, long size);
	public void onFailed(String identifier, int error);
	public void onProgress(String identifier, long size);
	public void onInstall(String identifier);
	public void onPaused(String identifier);
}
