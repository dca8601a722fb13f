/*
 * The first call initialises the SDK; every call returns its ad manager, and the method is
 * synchronized so two threads cannot both initialise.
 */
package com.mobgi.platform.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the Toutiao SDK once and gives its ad manager.
 */
public class ToutiaoManagerHolder {
    private static boolean sInit;

    public static synchronized TTAdManager getInstance(String appId, String appName, Context context) {
        // Once sInit is set, later app ids, names and contexts are ignored.
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).appName(appName).build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
