/*
 * Progress callbacks of one download: start, percentage and speed, completion, failure.
 */
package com.mobgi.adutil.network;

public interface DownloadListener {
    void onDownloadStarted();

    void onDownloadProcess(double percent, long speed);

    void onDownloadCompleted();

    void onDownloadFailed(String msg);
}
