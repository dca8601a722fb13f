/*
 * Requests an ad config per ad type from the server through HttpHelper. If mAdTypeConfigStatusMap
 * holds a status for that type, no request is made and the callback gets an error at once. Configs
 * are kept per type in memory and, when asked, in ACache, so getCacheConfig can read them in a
 * later session. reset clears both maps but leaves the ACache entries.
 */
package com.mobgi.core.config;

import com.mobgi.adutil.network.HttpHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.cache.ACache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.NetworkAdConfigCallback;
import unnamed.SplashConfigCallback;

public class ConfigManager {
    private static final String TAG = "MobgiAds_ConfigManager";
    private static final ConfigManager sInstance = new ConfigManager();

    /**
     * Public and filled outside this class; any entry for a type marks it closed, whatever the
     * value.
     */
    public final Map<Integer, Integer> mAdTypeConfigStatusMap = new ConcurrentHashMap<>();
    private final Map<Integer, AggregationConfigBean.RealConfig> mNetworkConfigs = new ConcurrentHashMap<>();

    public static ConfigManager get() {
        return sInstance;
    }

    public void reset() {
        mAdTypeConfigStatusMap.clear();
        mNetworkConfigs.clear();
    }

    /**
     * Example: a stored status of 3002 gives onError(5005, ...), while any other stored status,
     * such as 3003, gives onError(5006, ...). Returning true makes callers skip the request.
     */
    private boolean isClosed(int adType, RequestCallback callback) {
        Integer status = mAdTypeConfigStatusMap.get(adType);
        if (status == null) {
            return false;
        }
        LogUtil.w(TAG, "[type=" + adType + "] The config is closed by the server, status " + status);
        if (status == 3002) {
            callback.onError(5005, "App state is closed.");
        } else {
            callback.onError(5006, "Block state is closed.");
        }
        return true;
    }

    public void loadConfig(int adType, RequestCallback callback) {
        if (!isClosed(adType, callback)) {
            HttpHelper.getInstance().requestConfig(adType, new NetworkAdConfigCallback(this, adType, callback));
        }
    }

    public void loadSplashConfig(boolean silent, RequestCallback callback) {
        // Splash uses the type 4 slot, so a closed status stored for 4 blocks this call and
        // loadConfig(4, ...) alike.
        if (!isClosed(4, callback)) {
            HttpHelper.getInstance().requestConfig(4, new SplashConfigCallback(this, silent, callback));
        }
    }

    /**
     * Keeps the config of the type in memory for this session; with persist it also becomes the cached config
     * used when the server can not be reached.
     */
    public void saveNetworkConfig(AggregationConfigBean.RealConfig config, int adType, boolean persist) {
        // ConcurrentHashMap rejects null values, so a null config is removed instead of stored.
        if (config == null) {
            mNetworkConfigs.remove(adType);
        } else {
            mNetworkConfigs.put(adType, config);
        }
        // Without persist the cached copy is left as it was, so getCacheConfig may return an older
        // config than getNetworkConfig.
        if (persist) {
            ACache cache = ACache.get(ClientProperties.sApplicationContext);
            if (config == null) {
                cache.remove(cacheKey(adType));
            } else {
                cache.put(cacheKey(adType), config);
            }
        }
    }

    public AggregationConfigBean.RealConfig getNetworkConfig(int adType) {
        return mNetworkConfigs.get(adType);
    }

    public AggregationConfigBean.RealConfig getCacheConfig(int adType) {
        // Returns null when nothing is cached under the key; the cast expects a RealConfig stored
        // by saveNetworkConfig.
        return (AggregationConfigBean.RealConfig) ACache.get(ClientProperties.sApplicationContext).getAsObject(cacheKey(adType));
    }

    private String cacheKey(int adType) {
        // Example: app key "abc" and type 1 give "network_config_abc_1". ClientProperties.sAppKey
        // must be set first, and a different app key finds none of the earlier entries.
        return "network_config_" + ClientProperties.sAppKey + "_" + adType;
    }
}
