/*
 * Adapter that turns ad manager callbacks into result objects and passes them to the owning
 * WBServiceProvider. Each callback copies the ad's id plus status or result fields into a new
 * AdsStatusChanged, RequestAdsAddGameCoinResult or AdsOpenResult and calls the owner directly
 * within the callback.
 */
package com.daltetia.rollball.wb;

import android.util.Log;

import com.daltetia.minigame.common.Debug;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

class AdStatusCallback implements ADManager.AdParamCallback {
    final WBServiceProvider owner;

    AdStatusCallback(WBServiceProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(ADParam adParam, int status) {
        Debug.Log("onStatusChanged:" + status);
        AdsStatusChanged adsStatusResult = new AdsStatusChanged();
        adsStatusResult.adID = adParam.getId();
        adsStatusResult.status = status;
        owner.OnAdsStatusChanged(adsStatusResult);
    }

    @Override
    public void onRequestAddGameCoin(ADParam adParam, int resultCode, int num, String reason) {
        Debug.Log("onRequestAddGameCoin");
        RequestAdsAddGameCoinResult result = new RequestAdsAddGameCoinResult();
        result.adID = adParam.getId();
        result.result = resultCode;
        result.num = num;
        result.reason = reason;
        owner.OnAdsRequestAddGameCoin(result);
    }

    @Override
    public void onOpenResult(ADParam adParam, int result) {
        Debug.Log("onOpenResult:" + result);
        AdsOpenResult openResult = new AdsOpenResult();
        openResult.adID = adParam.getId();
        // The status comes from the ad parameter itself, while result is the outcome argument
        // passed to this callback.
        openResult.status = adParam.getStatus();
        openResult.result = result;

        Log.d("xxx", "agent=" + adParam.getAgentName() + "  type=" + adParam.getType() + " result=" + result + " status=" + adParam.getStatus());

        // Open results for plaque ads from this one agent stop here, so the owner never sees them
        // and canOpenExit stays unchanged.
        if (adParam.getType().equals("plaque") && adParam.getAgentName().equals("Qpay")) {
            return;
        }

        Log.d("xxxx", "type =" + adParam.getType() + " ad name=" + adParam.getAgentName());

        // Only video and plaque types reach the owner, and any other type is logged and dropped.
        // canOpenExit is set before the owner is notified, so its handler already sees it as true.
        if (adParam.getType().equals("video") || adParam.getType().equals("plaque")) {
            owner.canOpenExit = true;
            owner.OnOpenAdsResult(openResult);
        }
    }
}
