/*
 * Applies the result of an ad config request through AdConfigManager. On success, adType 2 sends
 * the data map to setAggregationConfig and any other adType sends the "AdData" JSONObject to
 * setDspConfig. Null or empty data, a missing "AdData" entry, or an exception while applying the
 * data all go to onRequestFailed. That method falls back to the config cached for this adType,
 * request type and key. When no cache exists or it cannot be applied, the listener is told the key
 * finished.
 */
package unnamed;

import android.text.TextUtils;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.AdRequestStateListener;
import com.mobgi.adutil.network.HttpHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.listener.AdConfigRequestListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used to handle the request result.
 * When the request fails, the locally cached configuration is used; if it does not exist,
 * the listener is only told that loading has finished
 */
public class AdConfigRequestStateHandler implements AdRequestStateListener {

    /**
     * Package-private so ConfigFinishCallback and ConfigFinishErrorCallback can read listener and
     * configKey from this handler.
     */
    final AdConfigManager configManager;
    final int adType;
    final AdConfigRequestListener listener;
    final String configKey;

    public AdConfigRequestStateHandler(AdConfigManager configManager, int adType, AdConfigRequestListener listener, String configKey) {
        this.configManager = configManager;
        this.adType = adType;
        this.listener = listener;
        this.configKey = configKey;
    }

    @Override
    public void onRequestStart() {
        // Not used at present
    }

    @Override
    public void onRequestSuccess(int requestType, Map<String, Object> data) {
        // Stays CONFIG_ERROR only for null or empty data; the other failure paths replace it with
        // CONFIG_DATA_ERROR.
        MobgiAdsError error = MobgiAdsError.CONFIG_ERROR;
        if (data != null && !data.isEmpty()) {
            try {
                if (this.adType == 2) {
                    configManager.setAggregationConfig(requestType, data, new ConfigFinishCallback(this));
                } else {
                    // An entry that is not a JSONObject throws ClassCastException, which the catch
                    // below turns into a CONFIG_DATA_ERROR failure.
                    JSONObject jsonObject = (JSONObject) data.get("AdData");
                    if (jsonObject == null) {
                        error = MobgiAdsError.CONFIG_DATA_ERROR;
                        onRequestFailed(requestType, error);
                        return;
                    }
                    // Unlike the aggregation branch, the listener goes straight to the manager
                    // here rather than through a callback wrapper.
                    configManager.setDspConfig(requestType, configKey, jsonObject, listener);
                }
            } catch (final Exception e) {
                error = MobgiAdsError.CONFIG_DATA_ERROR;
                LogUtil.e("MobgiAds_AdConfigManager", "Failed to setup the ads config, error msg: " + e.getMessage());
                onRequestFailed(requestType, error);
            }
        } else {

            onRequestFailed(requestType, error);

        }
    }

    @Override
    public void onRequestFailed(int requestType, MobgiAdsError errorCode) {
        LogUtil.i("MobgiAds_AdConfigManager", "onRequestFailed:adType=" + requestType + "error=" + errorCode);
        // The cache is looked up by this handler's adType, the request type and the key; a null or
        // empty string skips straight to notifying the listener.
        String cacheConfig = configManager.getCacheConfig(this.adType, requestType, configKey);
        if (!TextUtils.isEmpty(cacheConfig)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(cacheConfig);
                // The cached aggregation config is stored as JSON text, so it is parsed into the
                // same map form the network response supplies.
                if (this.adType == 2) {
                    Map<String, Object> map = HttpHelper.parseMediationConfig(jsonObject);
                    configManager.setAggregationConfig(requestType, map, new ConfigFinishErrorCallback(this));
                } else {
                    configManager.setDspConfig(requestType, configKey, jsonObject, listener);
                }
            } catch (final Exception e) {
                LogUtil.e("MobgiAds_AdConfigManager", "Failed to setup the ads config, error msg: " + e.getMessage());
                // The listener may be null, so every notification is guarded.
                if (listener != null) {
                    listener.onFinished(configKey);
                }
            }

        } else {
            LogUtil.d("MobgiAds_AdConfigManager", "Failed to getPlatformStrategy ads config, local cache is empty.");
            if (listener != null) {
                listener.onFinished(configKey);
            }

        }
    }

}
