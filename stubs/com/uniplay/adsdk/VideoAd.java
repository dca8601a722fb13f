// Stand-in for the Uniplay ad SDK: the video; a load answers on the main looper with the video for a non-empty app id
// and with no fill for an empty one; play opens a blank dialog that reports started and complete, and closed when it
// is dismissed.
package com.uniplay.adsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.uniplay.adsdk.imp.OnVideoLPGListener;

public class VideoAd {
    private static final VideoAd instance = new VideoAd();
    private Activity activity;
    private String appId;
    private VideoAdListener listener;

    public static VideoAd getInstance() {
        return instance;
    }

    public VideoAd init(Activity activity, String appId, VideoAdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.listener = listener;
        return this;
    }

    public void setOnLPGClickListener(OnVideoLPGListener listener) {
    }

    public void loadVideoAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId.isEmpty()) {
                listener.onVideoAdFailed("no fill");
            } else {
                listener.onVideoAdReady();
            }
        });
    }

    public void playVideoAd() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> listener.onVideoAdClose());
        dialog.show();
        listener.onVideoAdStart();
        listener.onVideoAdComplete();
    }
}
