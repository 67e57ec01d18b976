package com.android.game.analytics.network.request.cache;

import com.android.game.analytics.util.StoragePaths;
import com.android.game.analytics.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * <pre>
 * 保存下载的内容到文件中作为cache，方便下次直接读取
 * </pre>
 */
public final class FileCache {
	/**
	 * 24 hours in milliseconds: 24*60*60*1000 = 86,400,000, which fits in an int before it is
	 * widened to long.
	 */
	private static final long DEFAULT_MAX_AGE = 24 * 60 * 60 * 1000;

	private boolean enabled;
	private long maxAge;
	private String key;
	private String cacheDir;

	/**
	 * 使用预定义的缓存目录
	 */
	public FileCache() {
		key = null;
		maxAge = DEFAULT_MAX_AGE;
		enabled = false;
		cacheDir = StoragePaths.cacheDirectory;
	}

	/**
	 * 获取缓存key所对应的文件
	 * 
	 * @return 文件对象
	 */
	private File cacheFile() {
		// Returns null when no key is set, and every caller but openStream checks for that. The
		// file name is key.hashCode(), so keys with equal hash codes share one file, and a
		// negative hash gives a name such as "-123".
		return key == null ? null : new File(StoragePaths.cacheDirectory + File.separator
				+ key.hashCode());
	}

	/**
	 * 保存数据到缓存文件
	 * 
	 * @param stream
	 *            数据流
	 * @throws IOException
	 */
	public final void save(InputStream stream) throws IOException {
		OutputStream ostream;

		File file = cacheFile();
		// Nothing is written unless the cache is enabled, a key is set and the stream is non-null;
		// enabled starts false in the constructor.
		if ((stream != null) && (file != null) && enabled) {
			// 删除旧的缓存
			if (file.exists()) {
				file.delete();
			}

			ostream = new FileOutputStream(file);
			StreamUtil.copyStream(stream, ostream);
			ostream.close();
		}
	}

	/**
	 * 设置缓存的key
	 * 
	 * @param k
	 *            key
	 */
	public final void setKey(String k) {
		key = k;
	}

	/**
	 * 查看是否启用缓存
	 * 
	 * @return true/false
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * 获取缓存的key
	 * 
	 * @return key
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * 检测缓存是否过期,如果过期,则删除缓存
	 * 
	 * @return true/false,true表示缓存已经过期(或者不存在)
	 */
	public final boolean isExpired() {
		boolean expired;
		long currentTime, diff;
		File file;

		expired = true;
		file = cacheFile();
		if ((file != null) && enabled) {
			// 缓存存在
			if (file.exists()) {
				currentTime = System.currentTimeMillis();

				// The absolute difference is used, so a modification time ahead of the clock also
				// counts by its distance.
				diff = Math.abs(currentTime - file.lastModified());
				// This check deletes the file it finds expired. A missing file, a null key or a
				// disabled cache also reports expired.
				if (diff > maxAge) {
					file.delete();
					expired = true;
				} else {
					expired = false;
				}
			}
		}

		return expired;
	}

	/**
	 * 打开缓存文件的输入流
	 * 
	 * @return InputStream
	 * @throws FileNotFoundException
	 */
	public final InputStream openStream() throws FileNotFoundException {
		File file;

		file = cacheFile();
		// Callers should check isExpired first; an absent file throws FileNotFoundException.
		return new FileInputStream(file);
	}

	/**
	 * 删除Cache文件
	 */
	public final void delete() {
		File file;

		file = cacheFile();
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 获取缓存的目录
	 * 
	 * @return 目录
	 */
	public final String getDirectory() {
		return cacheDir;
	}

}
