/*
 * Contract for starting one SDK from a context and its PlatformData.
 */
package com.elvatix.adunion.ads.init.api;

import android.content.Context;

import com.elvatix.adunion.core.model.PlatformData;

public interface InitializeApi {

    void init(Context context, PlatformData data);
}
