/*
 * Applies an aggregation config response for one config key and reports to a single
 * RequestCallback. Non-empty data goes to setAggregationConfig with that callback. Null or empty
 * data gives CONFIG_ERROR, and an exception while applying gives CONFIG_DATA_ERROR; both go to
 * onRequestFailed. onRequestFailed retries with the config cached under ad type 2 and falls back
 * to onError(-1, null) when that is impossible.
 */
package unnamed;

import android.text.TextUtils;

import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.network.AdRequestStateListener;
import com.mobgi.adutil.network.HttpHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.config.AdConfigManager;

import java.util.Map;

import org.json.JSONObject;

public class NetworkAdConfigStateListener implements AdRequestStateListener {

    final AdConfigManager configManager;

    /**
     * Passed to every setAggregationConfig call and the only target for error reports; it may be
     * null.
     */
    final RequestCallback callback;

    // 该配置对应的key
    final String configKey;

    public NetworkAdConfigStateListener(AdConfigManager configManager, RequestCallback callback, String configKey) {
        this.configManager = configManager;
        this.callback = callback;
        this.configKey = configKey;
    }

    @Override
    public void onRequestStart() {
        // Not used at present
    }

    @Override
    public void onRequestSuccess(int type, Map<String, Object> data) {
        // Cleared only after setAggregationConfig returns, so null data, empty data and thrown
        // exceptions all reach onRequestFailed.
        MobgiAdsError errorCode = MobgiAdsError.CONFIG_ERROR;
        if (data != null && !data.isEmpty()) {
            try {
                configManager.setAggregationConfig(type, data, callback);
                errorCode = null;
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = MobgiAdsError.CONFIG_DATA_ERROR;
                LogUtil.e("MobgiAds_AdConfigManager", "[type=" + type + "] Failed to setup the ads config, error msg: " + e.toString());
            }
        }
        if (errorCode != null) {
            onRequestFailed(type, errorCode);
        }
    }

    @Override
    public void onRequestFailed(int type, MobgiAdsError errorCode) {
        LogUtil.i("MobgiAds_AdConfigManager", "[type=" + type + "] Failed to load network ads config, the error message is " + errorCode);
        // Ad type 2 matches the aggregation branch of AdConfigRequestStateHandler, so only cached
        // aggregation config is read here.
        String cacheConfig = configManager.getCacheConfig(2, type, configKey);
        if (!TextUtils.isEmpty(cacheConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(cacheConfig);
                // The cache holds JSON text, which is parsed into the same map form the network
                // response supplies before it is applied.
                Map<String, Object> map = HttpHelper.parseMediationConfig(jsonObject);
                configManager.setAggregationConfig(type, map, callback);
            } catch (Exception e) {
                LogUtil.e("MobgiAds_AdConfigManager", "[type=" + type + "] Failed to setup the ads config, error msg: " + e.toString());
                if (callback != null) {
                    callback.onError(-1, null);
                }
            }
        } else {
            LogUtil.d("MobgiAds_AdConfigManager", "[type=" + type + "] Failed to load ads config, local cache is empty.");
            if (callback != null) {
                callback.onError(-1, null);
            }
        }

    }

}
