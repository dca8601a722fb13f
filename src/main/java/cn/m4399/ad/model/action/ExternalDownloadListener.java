/*
 * Receives the result of a download done by the host app's downloader and finishes it the same way
 * the built-in path does. The URL leaves the pending set either way. Success reports the download
 * event and installs the file at the returned path, and failure shows a toast naming the app.
 */
package cn.m4399.ad.model.action;

import android.os.Bundle;

import cn.m4399.ad.model.track.AdTrackReceiver;
import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.support.ResourceLookup;

/**
 * Result of a download by the host app's downloader.
 */
class ExternalDownloadListener implements DownloadListener {
    private final AdDownloadAction owner;
    final Bundle extra;
    final AdTrackReceiver receiver;
    final String url;

    ExternalDownloadListener(AdDownloadAction owner, Bundle extra, AdTrackReceiver receiver, String url) {
        this.owner = owner;
        this.extra = extra;
        this.receiver = receiver;
        this.url = url;
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        AdDownloadAction.pendingUrls.remove(url);
        receiver.onEvent("download");
        owner.installApk(filePath);
    }

    @Override
    public void onDownloadFailed(String message) {
        AdDownloadAction.pendingUrls.remove(url);
        owner.showFormattedToast(ResourceLookup.stringId("m4399ad_error_download_failed"), extra.getString("appName"));
    }
}
