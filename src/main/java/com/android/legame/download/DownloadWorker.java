package com.android.legame.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.android.game.analytics.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one APK on its own thread into <identifier>.apk.dl, resuming from the bytes already
 * there, and renames it to <identifier>.apk when done. Every report is posted to the main thread,
 * where the callback (the service) touches the store and its listeners.
 */
final class DownloadWorker {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	final Context context;
	final String identifier;
	final String url;
	final DownloadCallback callback;

	private volatile boolean running = false;

	DownloadWorker(Context context, String identifier, String url, DownloadCallback callback) {
		this.context = context;
		this.identifier = identifier;
		this.url = url;
		this.callback = callback;
	}

	final void start() {
		running = true;
		new Thread(new WorkerStartTask(this)).start();
	}

	final boolean isRunning() {
		return running;
	}

	/**
	 * Stops the loop after the current read; the .dl file stays for a later resume.
	 */
	final void pause() {
		running = false;
	}

	static void startWorker(DownloadWorker worker) {
		worker.download();
	}

	private void download() {
		File dir = new File(StoragePaths.downloadDir);
		dir.mkdirs();
		File partial = new File(dir, identifier + ".apk.dl");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			long done = partial.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				running = false;
				handler.post(new StatusUpdateTask(this, code));
				return;
			}
			// A 200 ignores the range: the file starts again.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			}
			long length = conn.getContentLength();
			if (length >= 0) {
				handler.post(new SizeUpdateTask(this, done + length));
			}
			out = new FileOutputStream(partial, done > 0);
			in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			long lastReport = 0;
			int n;
			while (running && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				long now = SystemClock.uptimeMillis();
				if (now - lastReport >= 500) {
					lastReport = now;
					handler.post(new ProgressUpdateTask(this, done));
				}
			}
			out.close();
			out = null;
			if (!running) {
				handler.post(new CallbackRunnable(this, (byte) 0));
				return;
			}
			handler.post(new ProgressUpdateTask(this, done));
			File apk = new File(dir, identifier + ".apk");
			apk.delete();
			running = false;
			if (partial.renameTo(apk)) {
				handler.post(new CompleteTask(this, (byte) 0));
			} else {
				handler.post(new StatusUpdateTask(this, -1));
			}
		} catch (IOException e) {
			// A pause that breaks the read is still a pause.
			if (running) {
				running = false;
				handler.post(new StatusUpdateTask(this, -1));
			} else {
				handler.post(new CallbackRunnable(this, (byte) 0));
			}
		} finally {
			try {
				if (out != null) out.close();
				if (in != null) in.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
		}
	}
}
