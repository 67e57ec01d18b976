/*
 * Frees memory through the ActivityManager. It kills the background processes of every package,
 * except this app's own, whose running process ranks below a service in importance.
 */
package com.android.legame.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Speeds a game up before it starts.
 */
public final class AppUtils {

	/**
	 * Kills the background processes of other apps to free memory (needs
	 * KILL_BACKGROUND_PROCESSES).
	 */
	public static void freeMemory(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) processes.get(i);
			// Larger importance numbers mean less important processes, so this picks processes
			// ranked below a running service, such as cached ones.
			if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				for (int j = 0; j < process.pkgList.length; j++) {
					if (!process.pkgList[j].equals(context.getPackageName())) {
						manager.killBackgroundProcesses(process.pkgList[j]);
					}
				}
			}
		}
	}
}
