/*
 * A static front for the shared ADManager. Each call forwards one operation for a named ad
 * position (set the result callback, open, close, check ready or open) or reads the video open
 * limit.
 */
package com.vigame.ad;

import com.norneVio.ADManager;

public class ADNative {
    public static void setAdResultCallback(ADManager.AdParamCallback callback) {
        ADManager.getInstance().setAdParamCallback(callback);
    }

    public static void openAd(String position) {
        ADManager.getInstance().openAd(position);
    }

    public static boolean isAdReady(String position) {
        return ADManager.getInstance().isAdReady(position);
    }

    public static boolean isAdOpen(String position) {
        return ADManager.getInstance().isAdOpen(position);
    }

    public static void closeAd(String position) {
        ADManager.getInstance().closeAd(position);
    }

    public static int getVideoLimitOpenNum() {
        return ADManager.getInstance().getVideoLimitOpenNum();
    }
}
