/*
 * Requests a native ad of the given size from the shared NativeAdManager when constructed; it
 * keeps no state, so results reach only the listener.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.NativeAdManager;

public class AdUnionNative {

    public AdUnionNative(Activity activity, String posId, NativeAdSize adSize, AuNativeAdListener listener) {
        NativeAdManager.getInstance().loadNativeAd(activity, posId, adSize, listener);
    }
}
