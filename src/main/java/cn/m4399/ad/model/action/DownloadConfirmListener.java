/*
 * Handles the buttons of a download confirmation dialog. The positive button records the URL in
 * the owning action's pendingUrls and starts the download with the stored extras and tracking
 * receiver. The negative button and any other button do nothing.
 */
package cn.m4399.ad.model.action;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.m4399.ad.model.track.AdTrackReceiver;

/**
 * On confirmation of downloading, will continue to download; cancelling does nothing.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    private final AdDownloadAction owner;
    final String downloadUrl;
    final Bundle extras;
    final AdTrackReceiver receiver;

    DownloadConfirmListener(AdDownloadAction owner, String downloadUrl, Bundle extras,
                            AdTrackReceiver receiver) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
        this.extras = extras;
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The URL goes into the owner's pendingUrls before downloadFile is called, so it
                // is already recorded when the download begins.
                owner.pendingUrls.add(downloadUrl);
                owner.downloadFile(downloadUrl, extras, receiver);
                // Download.
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }
}
