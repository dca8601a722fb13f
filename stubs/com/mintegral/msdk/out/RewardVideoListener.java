// Stand-in for the Mintegral ad SDK: the listener of a rewarded video.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onAdShow();

    void onEndcardShow(String unitId);

    void onLoadSuccess(String unitId);

    void onShowFail(String reason);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onVideoLoadFail(String reason);

    void onVideoLoadSuccess(String unitId);
}
