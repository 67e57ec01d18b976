package com.android.legame.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Download events for one task id; the Binder stub turns each method into its own transaction
 * code.
 */
public interface DownloadFileCallback extends IInterface
{
    public abstract void onSizeUpdated(String taskId, long fileSize) throws RemoteException;

    public abstract void onFileFailed(String taskId) throws RemoteException;

    public abstract void onFileFinished(String taskId) throws RemoteException;

    public abstract void onProgressChanged(String taskId, long persentage) throws RemoteException;

    public abstract void onStatusChanged(String taskId, int statusCode) throws RemoteException;
}
