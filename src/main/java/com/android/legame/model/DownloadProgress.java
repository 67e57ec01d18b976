/*
 * Mutable snapshot of one download: its DownloadInfo task, an int status and two byte counts. Each
 * field is null or zero until set.
 */
package com.android.legame.model;

import com.android.legame.download.DownloadInfo;

public final class DownloadProgress {
    private DownloadInfo task = null;
    private int status = 0;
    /**
     * Nothing ties downloadedBytes to totalBytes, and totalBytes defaults to 0, so a caller
     * computing a fraction has to handle a zero total.
     */
    private long downloadedBytes = 0L;
    private long totalBytes = 0L;

    public final DownloadInfo getTask() {
        return this.task;
    }

    public final void setStatus(int value) {
        this.status = value;
    }

    public final void setDownloadedBytes(long value) {
        this.downloadedBytes = value;
    }

    public final void setTask(DownloadInfo value) {
        this.task = value;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setTotalBytes(long value) {
        this.totalBytes = value;
    }

    public final long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public final long getTotalBytes() {
        return this.totalBytes;
    }
}
