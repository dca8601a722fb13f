// Stand-in for the Uniplay ad SDK: the listener of a click on the video's landing page.
package com.uniplay.adsdk.imp;

public interface OnVideoLPGListener {
    void onVideoLPGClickListener();
}
