// Stand-in for the Baidu ad SDK: a rewarded video; a load answers on the main looper with the video for a non-empty
// place id and with no fill for an empty one; show opens a blank dialog that reports shown and played to the end, and
// closed when it is dismissed.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placeId.isEmpty()) {
                listener.onAdFailed("no fill");
            } else {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        Dialog dialog = new Dialog((Activity) context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(context));
        dialog.setOnDismissListener(d -> listener.onAdClose(1f));
        dialog.show();
        listener.onAdShow();
        listener.playCompletion();
    }
}
