/*
 * Shares one loader that fetches images by url. request records the url as the view's latest wish,
 * then either shows a cached bitmap at once or hands an ImageTask to a pool of three threads.
 * Finished tasks come back as messages to a main-looper handler. There handleMessage caches the
 * bitmap and shows it only if the view still wants that url. The cache and the pool are made
 * lazily, under the instance lock.
 */
package com.android.legame.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their urls on worker threads and keeps the last ones in memory. A view shows
 * its default drawable until its image arrives, and keeps it when loading fails. A view that was
 * given another url meanwhile (a recycled list row) does not get the late image.
 */
public final class ImageLoader implements Handler.Callback {

	private static ImageLoader instance;

	/**
	 * Bound to the main looper, so handleMessage and its view updates run on the UI thread,
	 * whichever pool thread finished the task.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	/** The url each view asked for last; touched on the main thread only. */
	private final Map views = new WeakHashMap();
	private LruCache cache;
	private ExecutorService executor;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Makes the memory cache (the last 40 images) unless it exists.
	 */
	public synchronized void init() {
		if (cache == null) {
			// Counts entries, not bytes: LruCache's default sizeOf is 1, so 40 bitmaps of any size
			// are kept.
			cache = new LruCache(40);
		}
	}

	/**
	 * Starts the worker threads unless they run.
	 */
	public synchronized void start() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(3);
		}
	}

	public void load(String url, ImageView view, int defaultRes) {
		view.setImageResource(defaultRes);
		request(url, view, null);
	}

	/**
	 * The flag is not used: no caller tells what it asks for.
	 */
	public void load(String url, ImageView view, int defaultRes, boolean flag) {
		load(url, view, defaultRes);
	}

	/**
	 * No default drawable: the view keeps what it shows until the image arrives.
	 */
	public void load(Resources res, String url, ImageView view) {
		request(url, view, res);
	}

	public void displayImage(String url, ImageView view, int defaultRes) {
		load(url, view, defaultRes);
	}

	public void displayImage(String url, ImageView view, int defaultRes, boolean flag) {
		load(url, view, defaultRes);
	}

	private void request(String url, ImageView view, Resources res) {
		init();
		start();
		// Recorded before the null check, so a null url still makes any earlier pending image for
		// this view be ignored when it arrives.
		views.put(view, url);
		if (url == null) {
			return;
		}
		Bitmap bitmap = (Bitmap) cache.get(url);
		if (bitmap != null) {
			show(view, bitmap, res);
		} else {
			// On a miss the view keeps its default or current drawable until handleMessage shows
			// the result.
			executor.execute(new ImageTask(handler, url, view, res));
		}
	}

	private void show(ImageView view, Bitmap bitmap, Resources res) {
		if (res != null) {
			view.setImageDrawable(new BitmapDrawable(res, bitmap));
		} else {
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * Takes a finished ImageTask on the main thread.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ImageTask task = (ImageTask) msg.obj;
		if (task.bitmap != null) {
			cache.put(task.url, task.bitmap);
			// Compares with the view's latest url, so a recycled row that was given another url
			// keeps that one. The bitmap is cached either way.
			if (task.url.equals(views.get(task.view))) {
				show(task.view, task.bitmap, task.res);
			}
		}
		return true;
	}
}
