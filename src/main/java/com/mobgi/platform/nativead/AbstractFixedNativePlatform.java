package com.mobgi.platform.nativead;

import android.app.Activity;
import android.os.Handler;

import com.mobgi.ads.api.AdSlot;

/**
 * A fixed native platform. It answers a load with a message to the handler: 256 with the list of ADs, 257 with
 * the AdError.
 */
public abstract class AbstractFixedNativePlatform {
    protected final String mThirdBlockId;

    public AbstractFixedNativePlatform(String thirdBlockId) {
        mThirdBlockId = thirdBlockId;
    }

    public String getThirdBlockId() {
        return mThirdBlockId;
    }

    public abstract void loadAd(Activity activity, AdSlot slot, Handler handler);
}
