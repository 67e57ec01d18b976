package com.android.legame.download;

import android.os.IInterface;

/**
 * Download events for one task id; the Binder stub turns each method into its own transaction
 * code.
 */
public interface DownloadFileCallback extends IInterface
{
    public abstract void onSizeUpdated(String taskId, long fileSize);

    public abstract void onFileFailed(String taskId);

    public abstract void onFileFinished(String taskId);

    public abstract void onProgressChanged(String taskId, long persentage);

    public abstract void onStatusChanged(String taskId, int statusCode);
}
