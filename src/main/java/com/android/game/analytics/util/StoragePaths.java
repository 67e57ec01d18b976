package com.android.game.analytics.util;

import android.os.Environment;

import java.io.File;

/**
 * 下载和缓存目录,在第一次使用时创建
 */
public final class StoragePaths {
	public static String downloadDir;
	public static String cacheDirectory;

	static {
		File root = new File(Environment.getExternalStorageDirectory(), "legame");
		File download = new File(root, "download");
		File cache = new File(root, "cache");
		download.mkdirs();
		cache.mkdirs();
		downloadDir = download.getAbsolutePath();
		cacheDirectory = cache.getAbsolutePath();
	}
}
