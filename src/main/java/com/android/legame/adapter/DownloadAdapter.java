/*
 * Binds DownloadProgress entries either to a section header row or to a full download row.
 * getStatus() picks the row kind, acts as the view type and decides whether the row can be
 * clicked. The task's flag decides what a download row shows. Each row is recycled through a
 * holder kept in its view tag. The list reuses a convertView only within its own view type, so
 * with statuses kept within 0..2 a recycled view always carries the holder class its branch
 * expects.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.DownloadProgress;
import com.android.legame.util.ImageLoader;
import com.android.legame.util.SizeFormatter;

/**
 * Rows follow DownloadProgress.getStatus(). Values 0 and 1 are text section rows, and every other
 * value is a full download row driven by the task's own flag.
 */
public final class DownloadAdapter extends BaseListAdapter {

    private static final String TAG = RatingListAdapter.class.getSimpleName();

    /**
     * Starts with no list, so the adapter shows nothing until setItems supplies one.
     */
    public DownloadAdapter(Context context) {
        super(context);
    }

    @Override
    public final View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        final DownloadProgress progress = (DownloadProgress) items.get(position);
        final int type = progress.getStatus();
        // Status 0 and 1 rows share the text_item layout and TextHolder and differ only in their
        // label, which reads "download complete" for status 0.
        if (type == 0) {
            TextHolder holder = null;
            if (convertView == null) {
                holder = new TextHolder();
                convertView = inflater.inflate(R.layout.text_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text_title);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }
            holder.text.setText("下载完成");
        } else if (type == 1) {
            TextHolder holder = null;
            if (convertView == null) {
                holder = new TextHolder();
                convertView = inflater.inflate(R.layout.text_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text_title);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }
            // Label for the in-progress section.
            holder.text.setText("下载中");
        } else {
            DownloadHolder holder = null;
            if (convertView == null) {
                holder = new DownloadHolder();
                // Inflating with the parent and false applies the parent's layout params without
                // attaching the row, leaving that step to the list.
                convertView = inflater.inflate(R.layout.download_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.download_title);
                holder.icon = (ImageView) convertView.findViewById(R.id.download_icon);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.download_status_icon);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
                holder.sizeText = (TextView) convertView.findViewById(R.id.download_size);
                holder.percentText = (TextView) convertView.findViewById(R.id.download_percent);
                holder.container = (View) convertView.findViewById(R.id.download_progress_container);
                holder.statusText = (TextView) convertView.findViewById(R.id.download_status_text);
                convertView.setTag(holder);
            } else {
                holder = (DownloadHolder) convertView.getTag();
            }
            // Name and icon are rebound on every call, so a recycled row never keeps the previous
            // task's name and icon.
            holder.title.setText(progress.getTask().getAppName());
            ImageLoader.getInstance(getContext()).load(progress.getTask().getIconUrl(), holder.icon,
                    R.drawable.icon_default, true);
            // Task flag 0, 1 and 3 shows the progress block. Flags 2, 4, 5 and 6 show a
            // status line with a matching action icon. Any other value leaves the status text and
            // icon as the recycled view had them.
            int status = progress.getTask().getFlag();
            if (status == 0 || status == 1 || status == 3) {
                holder.container.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                holder.statusIcon.setImageResource(R.drawable.icon_download_stop);
                // Flag 1 has no byte counts yet, so the bar turns indeterminate and the percent
                // label is blanked with a single space.
                if (status == 1) {
                    holder.progressBar.setIndeterminate(true);
                    holder.sizeText.setText("准备下载中...");
                    holder.percentText.setText(" ");
                } else {
                    // Flags 0 and 3 show real progress, so an indeterminate state left by a
                    // recycled flag 1 row is cleared first.
                    holder.progressBar.setIndeterminate(false);
                    final long downloadedBytes = progress.getDownloadedBytes();
                    final long totalBytes = progress.getTotalBytes();
                    // Adding 1 to the total keeps the division defined when the total is 0, and
                    // the result is truncated. Example: 500 of 1000 bytes gives 500 / 1001 * 100 =
                    // 49.95, shown as 49%. With 0 of 0 bytes the result is 0%.
                    final int percent = (int) ((((float) downloadedBytes) / (1 + totalBytes)) * 100);
                    holder.progressBar.setProgress(percent);
                    final String total = SizeFormatter.format(totalBytes);
                    final String downloaded = SizeFormatter.format(downloadedBytes);
                    holder.sizeText.setText(downloaded + " / " + total);
                    holder.percentText.setText(percent + "%");

                }
            } else {
                // Every non-progress flag hides the progress block and shows the status line, even
                // flags that set no text of their own.
                holder.container.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                if (status == 2) {
                    holder.statusText.setText("下载错误，点击重试");
                    holder.statusIcon.setImageResource(R.drawable.icon_download_refresh);
                } else if (status == 4) {
                    holder.statusText.setText("下载已暂停，点击继续");
                    holder.statusIcon.setImageResource(R.drawable.icon_download_start);
                } else if (status == 5) {
                    holder.statusText.setText("安装成功，点击打开游戏");
                    holder.statusIcon.setImageResource(R.drawable.icon_download_open);
                } else if (status == 6) {
                    holder.statusText.setText("下载完成，尚未安装，点击安装");
                    holder.statusIcon.setImageResource(R.drawable.icon_download_save);
                }
            }
        }
        return convertView;
    }

    /**
     * Three view types match statuses 0, 1 and 2, because getItemViewType returns the status
     * directly.
     */
    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only status 2 rows can be clicked. The two header rows and any other status are
        // disabled.
        DownloadProgress progress = (DownloadProgress) items.get(position);
        boolean enabled = true;
        if (progress.getStatus() != 2) {
            enabled = false;
        }
        return enabled;
    }

    @Override
    public final int getItemViewType(int position) {
        // The status is used directly as the view type, so it must stay below getViewTypeCount.
        DownloadProgress progress = (DownloadProgress) items.get(position);
        return progress.getStatus();
    }
}
