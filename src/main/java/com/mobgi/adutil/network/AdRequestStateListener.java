/*
 * Callbacks for a config request: start, success with parsed data, or failure.
 */
package com.mobgi.adutil.network;

import com.mobgi.MobgiAdsError;

import java.util.Map;

public interface AdRequestStateListener {
    void onRequestStart();

    void onRequestSuccess(int type, Map<String, Object> data);

    void onRequestFailed(int type, MobgiAdsError error);
}
