/*
 * Finishes a download run by the SDK's own downloader. The URL is taken out of the pending set
 * first, whatever the outcome; then success reports the download event and installs the file, and
 * failure shows a toast naming the app.
 */
package cn.m4399.ad.model.action;

import android.os.Bundle;

import cn.m4399.ad.model.track.AdTrackReceiver;
import cn.m4399.support.ResourceLookup;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

/**
 * Result of a download by the SDK's own downloader.
 */
class FileDownloadCallback implements ResultCallback<String> {
    private final AdDownloadAction owner;
    final Bundle extra;
    final AdTrackReceiver receiver;
    final String url;
    final String targetFile;

    FileDownloadCallback(AdDownloadAction owner, Bundle extra, AdTrackReceiver receiver, String url, String targetFile) {
        this.owner = owner;
        this.extra = extra;
        this.receiver = receiver;
        this.url = url;
        this.targetFile = targetFile;
    }

    @Override
    public void onResult(Result<String> result) {
        AdDownloadAction.pendingUrls.remove(url);
        if (result.isSuccess()) {
            receiver.onEvent("download");
            // Installs the path chosen when the download started, since no path is read from the
            // result.
            owner.installApk(targetFile);
        } else {
            owner.showFormattedToast(ResourceLookup.stringId("m4399ad_error_download_failed"), extra.getString("appName"));
        }
    }
}
