/*
 * Applies download service events to the game detail screen, acting only on the task whose key is
 * the decimal hashCode of the activity's packageName. Finish, failure and pause restore the
 * install button in the same way and re-enable the action button. onSizeKnown stores totalSize and
 * resets the bar and labels to zero; onProgressChanged turns byte counts into a percentage of that
 * stored size. totalSize is shared state, so progress that arrives before onSizeKnown is measured
 * against whatever value totalSize held.
 */
package com.android.legame.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.legame.R;
import com.android.legame.download.DownloadFileCallbackStub;
import com.android.legame.util.SizeFormatter;

final class GameDetailDownloadCallback extends DownloadFileCallbackStub {

	final LeGameDetailActivity activity;

	GameDetailDownloadCallback(LeGameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileFinished(String key) {
		// This is the same "" + hashCode key form the download screen uses, so a hash of 42
		// matches the key "42".
		if (("" + activity.packageName.hashCode()).equals(key)) {
			Toast.makeText(activity, "下载成功 ：）", Toast.LENGTH_LONG).show();

			// Shows the button again and hides the progress group that the install click listener
			// made visible.
			Button buttonInstall = (Button) activity.findViewById(R.id.button_install);
			buttonInstall.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.view_install_group).setVisibility(View.GONE);
			// Restore the install button: "open" if already installed, otherwise install with the
			// APK size; then re-enable the action button.
			if (activity.isPackageInstalled()) {
				buttonInstall.setText("打开");
			} else {
				// If the package is not installed, the label shows the APK size from the loaded
				// detail.
				buttonInstall.setText("安装(" + activity.detail.getApkSize() + ")");
			}
			// 恢复点击
			activity.actionButton.setEnabled(true);
		}
	}

	@Override
	public final void onFileFailed(String key, int error) {
		if (("" + activity.packageName.hashCode()).equals(key)) {
			// On a failed download, the button goes back to install or open, so the user can try
			// again.
			Toast.makeText(activity, "下载出错了 :(", Toast.LENGTH_LONG).show();
			Button buttonInstall = (Button) activity.findViewById(R.id.button_install);
			buttonInstall.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.view_install_group).setVisibility(View.GONE);
			if (activity.isPackageInstalled()) {
				buttonInstall.setText("打开");
			} else {
				buttonInstall.setText("安装(" + activity.detail.getApkSize() + ")");
			}
			// 恢复点击
			activity.actionButton.setEnabled(true);
		}

	}

	@Override
	public final void onSizeKnown(String key, long length) {
		if (("" + activity.packageName.hashCode()).equals(key)) {
			// Here length is the total size; it is kept for the percentage in onProgressChanged, and
			// the bar leaves indeterminate mode.
			activity.totalSize = length;
			// update progress bar
			ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.download_progress_bar);
			// The bar leaves indeterminate mode now that a total is known, and starts from 0.
			progressBar.setIndeterminate(false);
			progressBar.setProgress(0);
			String totalSize = com.android.legame.util.SizeFormatter
					.format(activity.totalSize);
			TextView installedText = (TextView) activity.findViewById(R.id.download_progress_installed);
			// The downloaded label starts at 0K of the formatted total, to match the zeroed bar.
			installedText.setText("0K / " + totalSize);
			TextView percentText = (TextView) activity.findViewById(R.id.download_progress_percent);
			percentText.setText("0%");
			// 恢复
			activity.actionButton.setEnabled(true);
		}
	}

	@Override
	public final void onFilePaused(String key) {
		if (("" + activity.packageName.hashCode()).equals(key)) {
			// A paused task is reported to the user as cancelled, and the screen returns to its
			// install state.
			Toast.makeText(activity, "下载已取消", Toast.LENGTH_LONG).show();

			Button buttonInstall = (Button) activity.findViewById(R.id.button_install);
			buttonInstall.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.view_install_group).setVisibility(View.GONE);
			if (activity.isPackageInstalled()) {
				buttonInstall.setText("打开");
			} else {
				buttonInstall.setText("安装(" + activity.detail.getApkSize() + ")");
			}
			// 恢复点击
			activity.actionButton.setEnabled(true);
		}
	}

	@Override
	public final void onProgressChanged(String key, long len) {
		if (("" + activity.packageName.hashCode()).equals(key)) {
			// Adding 1 to the divisor avoids division by zero when totalSize is 0. For example,
			// 500 of 1000 bytes gives 500/1001 ≈ 0.4995, so pt is 49, and a complete 1000-byte
			// file shows 99 rather than 100.
			float progress = (float) len / (activity.totalSize + 1);
			int pt = (int) (progress * 100.0F);
			// update progress bar
			ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.download_progress_bar);
			progressBar.setProgress(pt);
			String totalSize = SizeFormatter.format(activity.totalSize);
			String downloaded = SizeFormatter.format(len);
			TextView installedText = (TextView) activity.findViewById(R.id.download_progress_installed);
			installedText.setText(downloaded + " / " + totalSize);
			TextView percentText = (TextView) activity.findViewById(R.id.download_progress_percent);
			// The percent label and the bar both use the same truncated pt, so they always agree.
			percentText.setText(pt + "%");
		}
	}

}
