/*
 * Keeps the game detail screen's install button label in step with installs and removals of the
 * game being shown. It ignores intents while detail is null, those without a package_name extra,
 * and those for another package. It also returns early while the service reports state 0 for this
 * package, so a download in progress is not interrupted.
 */
package com.android.legame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.android.legame.R;

final class GameDetailPackageReceiver extends BroadcastReceiver {

	final LeGameDetailActivity activity;

	private GameDetailPackageReceiver(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only selects this constructor, which delegates to the
	 * private one.
	 */
	GameDetailPackageReceiver(LeGameDetailActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			String packageName = intent.getStringExtra("package_name");
			if (activity.detail == null || packageName == null
					|| packageName.length() == 0
					|| !packageName.equals(activity.packageName)) {
				return;
			}
			// 正在下载的界面不处理
			if (activity.downloadService != null
					&& activity.downloadService
							.getTaskState(activity.packageName) == 0) {
				return;
			}

			// 处理安装按钮
			Button buttonInstall = (Button) activity.findViewById(R.id.button_install);
			// Actions other than add and remove leave the label as it is.
			if ("com.android.game.analytics.ACTION_ADD_APP".equals(action)) {
				// 修改状态为打开
				buttonInstall.setText("打开");
			} else if ("com.android.game.analytics.ACTION_REMOVED_APP".equals(action)) {
				// 修改状态为安装
				if (activity.detail != null) {
					buttonInstall.setText("安装(" + activity.detail.getApkSize() + ")");
				} else {
					buttonInstall.setText("安装");
				}
			}
		}
	}

}
