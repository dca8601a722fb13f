/*
 * Asks SdkConfig for the game's online config and reports it to one listener, turning a failure
 * into a null result, so listeners must handle null.
 */
package cn.m4399.operate.control.init;

import android.app.Activity;

import cn.m4399.operate.core.SdkConfig;
import cn.m4399.operate.model.callback.Callbacks;

import org.json.JSONObject;

/**
 * Fetches the game's online config (cached for offline starts).
 */
public class ConfigInitializer {
    private final SdkConfig sdkConfig;

    public ConfigInitializer(Activity activity) {
        sdkConfig = new SdkConfig(activity);
    }

    public void fetchConfig(final Callbacks.ConfigResultListener listener) {
        sdkConfig.requestConfig(false, new SdkConfig.ConfigCallback() {
            @Override
            public void onLoaded(JSONObject resultObj) {
                listener.onResult(resultObj);
            }

            @Override
            public void onFailed() {
                // Null is the only failure signal; no reason is passed on.
                listener.onResult(null);
            }
        });
    }
}
