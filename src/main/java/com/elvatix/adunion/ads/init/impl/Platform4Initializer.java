/*
 * Initializes the AdSdk singleton with the context and the platform's app key; the app id is not
 * passed.
 */
package com.elvatix.adunion.ads.init.impl;

import android.content.Context;

import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.core.model.PlatformData;

import cn.m4399.ad.core.AdSdk;

/**
 * 4399 ad SDK initializer.
 */
public class Platform4Initializer implements InitializeApi {

    @Override
    public void init(Context context, PlatformData data) {
        AdSdk.getInstance().init(context, data.appKey);
    }
}
