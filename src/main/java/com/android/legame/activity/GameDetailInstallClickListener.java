/*
 * Handles the install button on the game detail screen. Each click first reports an install
 * statistic on a new thread, then takes the first branch that applies. It launches the game if the
 * package is installed, or opens the downloaded APK when the service reports state 3. Otherwise it
 * queues an HTTP download and swaps the button for the progress group, or, failing that, sends the
 * user to a market listing. GameDetailDownloadCallback later fills in the progress and restores
 * the button.
 */
package com.android.legame.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.game.analytics.network.task.RegisterTask;
import com.android.legame.R;
import com.android.legame.download.FileDownloadService;
import com.android.legame.request.StatisticRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class GameDetailInstallClickListener implements View.OnClickListener {

	final LeGameDetailActivity activity;

	GameDetailInstallClickListener(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 上报统计数据
		Context context = activity.getApplicationContext();
		String from = activity.fromName;
		String packageName = activity.detail.getGame().getPackageName();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("from", from);
		params.put("package_name", packageName);
		StatisticRequest request1 = new StatisticRequest("hg_install", params);
		// The report runs on its own thread and is not awaited, so it cannot delay the action
		// below.
		Thread registerThread = new Thread(new RegisterTask(context, request1, 0));
		registerThread.start();

		// 判断是否是否安装
		if (activity.isPackageInstalled()) {
			// 安装了直接打开
			String packname = activity.packageName;
			Intent intent = activity.getPackageManager()
					.getLaunchIntentForPackage(packname);
			// An installed package without a launchable entry gives a null intent, which is
			// reported with a toast.
			if (intent == null) {
				Toast.makeText(activity, "无法打开该游戏", Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.startActivity(intent);
			}
		} else if (activity.downloadService != null
				&& activity.downloadService.getTaskState(activity.packageName) == 3
				&& !activity.isPackageInstalled()) {
			// 下载成功，并且没有安装单出现此对话框
			String path = FileDownloadService.getApkPath(activity.packageName);
			Uri uri = Uri.fromFile(new File(path));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The APK opens as a package-archive view intent, so the system package installer
			// handles it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
		} else {
			String downloadUrl = activity.detail.getDownloadUrl();
			// 如果downloadURL是http链接则将任务添加到下载队列，否则打开播放广场的安装URL
			if (downloadUrl != null && downloadUrl.length() > 0
					&& URLUtil.isHttpUrl(downloadUrl)
					&& activity.downloadService != null) {

				// The package name identifies the task; the callbacks and receivers match it
				// through its hashCode.
				activity.downloadService.addTask(downloadUrl,
						activity.detail.getGame().getName(),
						activity.packageName, activity.detail.getGame()
								.getIconUrl());

				Button buttonInstall = (Button) activity
						.findViewById(R.id.button_install);
				View installViewGroup = activity
						.findViewById(R.id.view_install_group);
				// Swap the button for the progress group; the bar stays indeterminate until
				// onSizeKnown reports a length.
				buttonInstall.setVisibility(View.GONE);
				installViewGroup.setVisibility(View.VISIBLE);

				ProgressBar progressBar = (ProgressBar) activity
						.findViewById(R.id.download_progress_bar);
				progressBar.setIndeterminate(true);

			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri url = Uri.parse("market://details?id="
							+ activity.detail.getGame().getPackageName());
					intent.setData(url);
					activity.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(activity, "您未安装任何软件市场，无法安装该游戏",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

}
