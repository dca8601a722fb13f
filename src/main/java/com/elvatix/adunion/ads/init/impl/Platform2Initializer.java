/*
 * Starts MobgiAds with the app key from the platform data. The outcome arrives through the
 * callback and is only logged, so nothing else learns whether initialization worked.
 */
package com.elvatix.adunion.ads.init.impl;

import android.content.Context;

import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.LogUtils;
import com.mobgi.MobgiAds;

/**
 * Mobgi SDK initializer.
 */
public class Platform2Initializer implements InitializeApi {

    private static final String TAG = "Platform2Initializer";

    @Override
    public void init(Context context, PlatformData data) {
        MobgiAds.init(context, data.appKey, new MobgiAds.InitCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i(TAG, "Mobgi init success");
            }

            @Override
            public void onError(Throwable th) {
                // Only the message is logged, not the stack trace.
                LogUtils.e(TAG, "Mobgi init failed," + th.getMessage());
            }
        });
    }
}
