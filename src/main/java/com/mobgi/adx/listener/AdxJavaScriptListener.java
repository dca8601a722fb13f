/*
 * Three argument-free callbacks: a download click, closing the AD and replaying its video.
 */
package com.mobgi.adx.listener;

public interface AdxJavaScriptListener {
    void onDownloadClick();

    void onAdClose();

    void onVideoReplay();
}
