/*
 * Declares the download callbacks: bytes downloaded so far, pause, finish, total size once known,
 * and failure with an integer code, each keyed by a task id string.
 */
package com.android.legame.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface DownloadFileCallback extends IInterface
{
    public abstract void onProgressChanged(String taskId, long downloadedBytes) throws RemoteException;

    public abstract void onFilePaused(String taskId) throws RemoteException;

    public abstract void onFileFinished(String taskId) throws RemoteException;

    public abstract void onSizeKnown(String taskId, long totalSize) throws RemoteException;

    public abstract void onFileFailed(String taskId, int errorCode) throws RemoteException;
}
