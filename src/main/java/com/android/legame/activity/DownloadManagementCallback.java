/*
 * Mirrors download service events into the download management screen's shared state: itemMap
 * keyed by task key, displayItems, listAdapter and the two dialogs. Every handler returns early
 * until dataLoaded is set, so events that arrive while tasks are still loading are dropped.
 * Per-file events look up the entry in itemMap, change its task flag or byte counts, and redraw
 * the list. A finished file instead rebuilds the whole display list from itemMap.
 */
package com.android.legame.activity;

import com.android.legame.download.DownloadFileCallbackStub;
import com.android.legame.model.DownloadProgress;

final class DownloadManagementCallback extends DownloadFileCallbackStub {
	final DownloadManagementActivity activity;

	DownloadManagementCallback(DownloadManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFileFinished(String key) {
		if (activity.dataLoaded) {
			if (activity.listAdapter != null) {
				// The list is rebuilt from every entry, not patched, because a finished task can
				// change the order and grouping; it is handed to the adapter before the redraw.
				DownloadManagementActivity.rebuildDisplayList(activity,
						activity.itemMap.values());
				activity.listAdapter.setItems(activity.displayItems);
				activity.listAdapter.notifyDataSetChanged();

				// Any open confirm or menu dialog is closed once the list has been rebuilt.
				if (activity.confirmDialog != null)
					activity.confirmDialog.dismiss();
				if (activity.menuDialog != null)
					activity.menuDialog.dismiss();
			}
		}
	}

	@Override
	public final void onFileFailed(String key, int error) {
		if (activity.dataLoaded) {
			// Unknown keys are ignored, so events for tasks not in the map change nothing.
			DownloadProgress progressView = (DownloadProgress) activity.itemMap
					.get(key);
			if (progressView != null) {
				// A failure marks the task with state 2 and leaves its byte counts as they were.
				progressView.getTask().setFlag(2);
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void onSizeKnown(String key, long length) {
		if (activity.dataLoaded) {
			DownloadProgress progressView = (DownloadProgress) activity.itemMap
					.get(key);
			if (progressView != null) {
				// The reported length is stored as the total bytes and the task set to state 0.
				progressView.getTask().setFlag(0);
				// The downloaded byte count is left unchanged here; only onProgressChanged updates
				// it.
				progressView.setTotalBytes(length);
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void onFilePaused(String key) {
		if (activity.dataLoaded) {
			DownloadProgress progressView = (DownloadProgress) activity.itemMap
					.get(key);
			if (progressView != null) {
				// A paused or cancelled file marks the task with state 4.
				progressView.getTask().setFlag(4);
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void onProgressChanged(String key, long len) {
		// 更新下载进度条
		if (activity.dataLoaded) {
			DownloadProgress progressView = (DownloadProgress) activity.itemMap
					.get(key);
			if (progressView != null) {
				// The reported length is stored as the downloaded bytes.
				progressView.setDownloadedBytes(len);
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			}
		}

	}

}
