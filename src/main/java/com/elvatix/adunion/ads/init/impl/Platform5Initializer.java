/*
 * Initializes TTAdSdk with the platform's app id and an app name, which is read at run time as the
 * application's label from the package manager.
 */
package com.elvatix.adunion.ads.init.impl;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.core.model.PlatformData;

/**
 * Toutiao SDK initializer.
 */
public class Platform5Initializer implements InitializeApi {

    @Override
    public void init(Context context, PlatformData data) {
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(data.appId).appName(appName).build());
    }
}
