/*
 * Fetches ad configs through HttpHelper and stores them under keys of the form
 * ad_config_<kind>_<type>_<key>. Kind 2 holds the app-wide aggregation config keyed by the app
 * key, and kind 1 holds per-block ad data. setAggregationConfig writes only to ACache, while
 * setDspConfig also keeps a parsed AdData in memory. getDspConfig reads only that memory map, and
 * getCacheConfig reads the disk copy of either kind.
 */
package com.mobgi.core.config;

import com.mobgi.adutil.network.HttpHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.cache.ACache;
import com.mobgi.listener.AdConfigRequestListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdConfigRequestStateHandler;
import unnamed.NetworkAdConfigStateListener;

/**
 * Keeps the aggregation configs (kind 2) and the ADX ads of the blocks (kind 1, DSP), each with its cached copy.
 */
public class AdConfigManager {
    private static final AdConfigManager sInstance = new AdConfigManager();

    /**
     * Lives only for the process: a block cached on disk by an earlier run still returns null from
     * getDspConfig until setDspConfig runs again.
     */
    private final Map<String, AdData> mDspConfigs = new ConcurrentHashMap<>();

    public static AdConfigManager get() {
        return sInstance;
    }

    public void requestAggregationConfig(int adType, RequestCallback callback) {
        HttpHelper.getInstance().requestAdConfig(2, adType, "",
                new NetworkAdConfigStateListener(this, callback, ClientProperties.sAppKey));
    }

    public void requestDspConfig(int adType, String blockId, AdConfigRequestListener listener) {
        HttpHelper.getInstance().requestAdConfig(1, adType, blockId,
                new AdConfigRequestStateHandler(this, 1, listener, blockId));
    }

    public void setAggregationConfig(int type, Map<String, Object> data, RequestCallback callback) {
        JSONObject config = new JSONObject(data);
        // The whole map becomes one JSON string, and the callback gets a RealConfig built from the
        // same JSONObject.
        ACache.get(ClientProperties.sApplicationContext).put(cacheKey(2, type, ClientProperties.sAppKey), config.toString());
        if (callback != null) {
            callback.onComplete(new AggregationConfigBean.RealConfig(config));
        }
    }

    public void setDspConfig(int type, String configKey, JSONObject adData, AdConfigRequestListener listener) {
        // Memory and disk use the same key, so getDspConfig and getCacheConfig(1, type, configKey)
        // refer to one entry.
        mDspConfigs.put(cacheKey(1, type, configKey), new AdData(adData));
        ACache.get(ClientProperties.sApplicationContext).put(cacheKey(1, type, configKey), adData.toString());
        if (listener != null) {
            listener.onFinished(configKey);
        }
    }

    public AdData getDspConfig(int type, String configKey) {
        return mDspConfigs.get(cacheKey(1, type, configKey));
    }

    public String getCacheConfig(int kind, int type, String configKey) {
        return ACache.get(ClientProperties.sApplicationContext).getAsString(cacheKey(kind, type, configKey));
    }

    private static String cacheKey(int kind, int type, String configKey) {
        // Kind 1, type 3 and key b1 give ad_config_1_3_b1.
        return "ad_config_" + kind + "_" + type + "_" + configKey;
    }
}
