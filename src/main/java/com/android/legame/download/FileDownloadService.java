/*
 * Android service that runs downloads and keeps their records. addTask stores or resets a
 * DownloadInfo row through DownloadStore and starts a DownloadWorker, kept in the tasks map under
 * the URL's hash. Workers report back through the DownloadCallback methods here, which update the
 * stored status or size and drop the worker on failure, pause or completion. Each event is also
 * relayed to every registered remote DownloadFileCallback. onCreate must run first, since it
 * creates the map and the listener list.
 */
package com.android.legame.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.android.game.analytics.util.StoragePaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadService extends Service implements DownloadCallback {

	private final DownloadBinder binder = new DownloadBinder(this);
	
	/**
	 * Maps identifier to its DownloadWorker. An entry lasts from addTask until the worker reports
	 * failure, pause or completion, and while it exists addTask refuses a second worker.
	 */
	private Map tasks = null;
	private RemoteCallbackList listeners = null;
	
	public static String getApkPath(String url) {
		// The identifier is the decimal text of url.hashCode(), so a hash of 1234 gives
		// downloadDir/1234.apk, and two URLs with equal hashes share one file.
		String identifier = url.hashCode() + "";
		return StoragePaths.downloadDir + File.separator + identifier + ".apk";
	}
	
	public static long getPartialSize(String url) {
		
		String identifier = url.hashCode() + "";
		// The partial file is the final path plus .dl; its length is the bytes written so far, or
		// 0 when it does not exist.
		String fpath = StoragePaths.downloadDir + File.separator + identifier + ".apk" + ".dl";
		File ff = new File(fpath);
		if(ff.exists()) return ff.length();
		return 0;
	}
	
	public final boolean addTask(String downloadUrl, String appName, String url, String iconUrl) {
		
		String identifier = url.hashCode() + "";
		DownloadInfo info = DownloadStore.getInstance(this).findTask(identifier);
		if(info == null) {
			info = new DownloadInfo();
			// Setting the package name to url also sets the identifier to url's hash, matching the
			// identifier looked up above.
			info.setPackageName(url);
			info.setIconUrl(iconUrl);
			info.setDownloadUrl(downloadUrl);
			info.setAppName(appName);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String createDate = sdf.format(new Date());
			info.setTimestamp(createDate);
			DownloadStore.getInstance(this).insert(info);
		} else {
			// a failed record is reset before downloading again
			if(info.getStatus() == 1) {
				info.setStatus(0);
				DownloadStore.getInstance(this).updateTask(info);
			}
		}
		
		// Returns false while a worker for this identifier is still in the map, so a repeated call
		// for the same URL starts nothing.
		DownloadWorker task = (DownloadWorker)tasks.get(identifier);
		if(task != null) {
			return false;
		} else {
			task = new DownloadWorker(this, identifier, downloadUrl, this);
			tasks.put(identifier, task);
			task.start();
			return true;
		}
	}
	
	public final void removeTask(String url) {
		String identifier = url.hashCode() + "";
		DownloadWorker task = (DownloadWorker)tasks.get(identifier);
		if(task != null) {
			if(task.isRunning()) {
				task.pause();
		    }
		}
		// The row is deleted whether or not a worker existed; a pause callback that arrives
		// afterwards finds no record and only drops the map entry.
		DownloadStore.getInstance(this).deleteTask(identifier);
	}
	
	public final void cancelAll() {
		
		Collection services = tasks.values();
		Iterator iter = services.iterator();
		
		while(iter.hasNext()) {
			DownloadWorker task = (DownloadWorker)iter.next();
			if(task.isRunning()) {
				task.pause();
			}
		}

		DownloadStore.getInstance(this).clearTable();
	}

	// 0: downloading, 1: failed, 2: not finished, 3: file complete, 4: no record
	public final int getTaskState(String url) {
		
		String identifier = url.hashCode() + "";
		DownloadWorker task = (DownloadWorker)tasks.get(identifier);
		// A running worker takes priority, so 0 is returned even if the file size already matches
		// the record.
		if(task != null && task.isRunning()) {
			return 0;
		}
		
		String fpath = StoragePaths.downloadDir + File.separator + identifier + ".apk";
		File ff = new File(fpath);
		// -9999 can never equal a stored size, including the unknown -1, so a missing file never
		// gives 3. For example, stored size 5000 with a 5000-byte file gives 3, while stored size
		// 5000 with a 3000-byte file and status 0 gives 2.
		long fsize = -9999;
		if(ff.exists())	fsize = ff.length();
		
		DownloadInfo info = DownloadStore.getInstance(this).findTask(identifier);

		if(info == null) return 4;
		if(info.getSize() == fsize) return 3;
		if(info.getStatus() == 1) {
	       return 1;
		} else {
		   return 2;
		}
	}
	
	public final void pauseTask(String url) {
		
		String identifier = url.hashCode() + "";
		DownloadWorker task = (DownloadWorker)tasks.get(identifier);
		if(task != null && task.isRunning()) {
			task.pause();
		}
	}
	
	public final void registerListener(DownloadFileCallback callback) throws RemoteException {
		if(callback != null) {
			this.listeners.register(callback);
		}
	}
	
	public final void unregisterListener(DownloadFileCallback callback) {
		if(callback != null) {
			this.listeners.unregister(callback);
		}
	}
	
	public final List getAllTasks() {
		return DownloadStore.getInstance(this).findAllTasks();
	}
	
	public final long getTaskSize(String url) {
		String identifier = url.hashCode() + "";
		DownloadInfo info = DownloadStore.getInstance(this).findTask(identifier);
		if(info == null) return 0;
		return info.getSize();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Returning true makes Android call onRebind instead of onBind when clients bind again.
		return true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.tasks = new ConcurrentHashMap();
		this.listeners = new RemoteCallbackList();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.listeners.kill();
	}

	@Override
	public final void onFailed(String indentifier, int status) {
		// Status 1 marks the record as failed and is written only when it changes. The worker is
		// dropped so that a later addTask can reset the status to 0 and restart it.
		DownloadInfo info = DownloadStore.getInstance(this).findTask(indentifier);
		if((info != null) && (info.getStatus() != 1)) {
			info.setStatus(1);
		    DownloadStore.getInstance(this).updateTask(info);
		}
		
		tasks.remove(indentifier);
		
		// beginBroadcast must pair with finishBroadcast. The catch sits outside the loop, so
		// finishBroadcast is still reached after a RemoteException.
		int callbacks = listeners.beginBroadcast();
		int i = 0;
		try {
			for(;i< callbacks;i++) {
				((DownloadFileCallback)listeners.getBroadcastItem(i)).onFileFailed(indentifier, status);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    listeners.finishBroadcast();
	}

	@Override
	public final void onSizeKnown(String indentifier, long size) {
		DownloadInfo info = DownloadStore.getInstance(this).findTask(indentifier);
		// getTaskState compares this stored size with the file length to detect a complete
		// download.
		if((info != null) && (info.getSize() != size)) {
			
			info.setSize(size);
		    DownloadStore.getInstance(this).updateTask(info);
		}
		
		int callbacks = listeners.beginBroadcast();
		int i = 0;
		try {
			for(;i< callbacks;i++) {
				((DownloadFileCallback)listeners.getBroadcastItem(i)).onSizeKnown(indentifier, size);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    listeners.finishBroadcast();
	}

	@Override
	public final void onProgress(String indentifier, long size) {
		int callbacks = listeners.beginBroadcast();
		int i = 0;
		try {
			for(;i< callbacks;i++) {
				((DownloadFileCallback)listeners.getBroadcastItem(i)).onProgressChanged(indentifier, size);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    listeners.finishBroadcast();
	}

	@Override
	public final void onInstall(String identifier) {
		tasks.remove(identifier);

		int callbacks = listeners.beginBroadcast();
		int i = 0;
		try {
			for(;i< callbacks;i++) {
				((DownloadFileCallback)listeners.getBroadcastItem(i)).onFileFinished(identifier);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    listeners.finishBroadcast();
	    
		// The path repeats getApkPath's naming. The ACTION_VIEW intent with the package-archive
		// type opens the installer, and FLAG_ACTIVITY_NEW_TASK is required because a service has
		// no activity task to start into.
		String fpath = StoragePaths.downloadDir + File.separator + identifier + ".apk";
		File file = new File(fpath);
		Uri uri = Uri.fromFile(file);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(install);
	}

	@Override
	public final void onPaused(String identifier) {
		DownloadInfo info = DownloadStore.getInstance(this).findTask(identifier);
		// Status 0 lets getTaskState report 2, not finished, once the worker has left the map.
		if((info != null) && (info.getStatus() != 0)) {
			info.setStatus(0);
		    DownloadStore.getInstance(this).updateTask(info);
		}
		
		tasks.remove(identifier);
		
		int callbacks = listeners.beginBroadcast();
		int i = 0;
		try {
			for(;i< callbacks;i++) {
				((DownloadFileCallback)listeners.getBroadcastItem(i)).onFilePaused(identifier);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    listeners.finishBroadcast();
	}
	
}
