/*
 * Gets the SDK object from MIntegralSDKFactory and initializes it with a configuration map built
 * from the platform's app id and app key.
 */
package com.elvatix.adunion.ads.init.impl;

import android.content.Context;

import com.elvatix.adunion.ads.init.api.InitializeApi;
import com.elvatix.adunion.core.model.PlatformData;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;

/**
 * Mintegral SDK initializer.
 */
public class Platform3Initializer implements InitializeApi {

    @Override
    public void init(Context context, PlatformData data) {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        sdk.init(sdk.getMTGConfigurationMap(data.appId, data.appKey), context);
    }
}
