// Stand-in for the Uniplay ad SDK: the listener of the video.
package com.uniplay.adsdk;

public interface VideoAdListener {
    void onVideoAdClose();

    void onVideoAdComplete();

    void onVideoAdFailed(String msg);

    void onVideoAdProgress(int current, int total);

    void onVideoAdReady();

    void onVideoAdStart();
}
