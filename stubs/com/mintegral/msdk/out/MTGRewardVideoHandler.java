// Stand-in for the Mintegral ad SDK: a rewarded video; a load answers on the main looper with the video for a
// non-empty unit id (once the SDK is initialised) and with no fill otherwise; show opens a blank dialog that reports
// shown and complete, and closed with the reward when it is dismissed.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = MIntegralSDKFactory.getMIntegralSDK().isInited() && !unitId.isEmpty();
            if (loaded) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("no fill");
            }
        });
    }

    public void show(String rewardId) {
        if (!loaded) {
            listener.onShowFail("no ad loaded");
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> listener.onAdClose(true, "reward " + rewardId, 1f));
        dialog.show();
        listener.onAdShow();
        listener.onVideoComplete(unitId);
    }
}
