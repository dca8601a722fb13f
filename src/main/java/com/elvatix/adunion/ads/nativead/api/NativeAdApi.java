/*
 * Contract for a native ad backend with a single preload call taking the activity, position,
 * requested size and listener.
 */
package com.elvatix.adunion.ads.nativead.api;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

public interface NativeAdApi {

    void preload(Activity activity, AdPosition position, NativeAdSize adSize, AuNativeAdListener listener);
}
