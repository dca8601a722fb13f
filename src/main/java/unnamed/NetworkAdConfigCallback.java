/*
 * Handles the server's reply to a network ad config request for one ad type, stores the result
 * through ConfigManager and tells the wrapped callback of success or a mapped error. onComplete
 * expects datas[0] to be an AggregationConfigBean. ret 0 with data saves and forwards the data,
 * and ret 0 without data gives error 500201. Any other ret saves a null config and then gives
 * 5005, 5006 or 500101. onError passes request failures straight through.
 */
package unnamed;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigManager;

public class NetworkAdConfigCallback implements RequestCallback {

    final ConfigManager configManager;
    final int adType;
    final RequestCallback callback;

    public NetworkAdConfigCallback(ConfigManager configManager, int adType, RequestCallback callback) {
        this.configManager = configManager;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object... datas) {
        // datas must hold at least one element, and that element must be an AggregationConfigBean,
        // or an index or cast exception is thrown.
        AggregationConfigBean bean = (AggregationConfigBean) datas[0];
        if (bean.ret == 0) {
            if (bean.data != null) {
                // success
                LogUtil.i("MobgiAds_ConfigManager", "[type=" + adType + "] Load network AD config successfully.");
                // Saving comes before the callback, so the config is stored before the listener is
                // told.
                configManager.saveNetworkConfig(bean.data, adType, true);
                this.callback.onComplete(bean.data);
            } else {
                // data is null
                LogUtil.e("MobgiAds_ConfigManager", "[type=" + adType + "] Data returned from server is empty.");
                callback.onError(500201, "Data returned from server is empty.");
            }
        } else {
            // ret != 0
            CheckPlugin.get().reportConfigError("异常",
                    bean.ret, adType);
            // Only codes 3002 and 3003 are recorded in mAdTypeConfigStatusMap under adType; other
            // nonzero codes leave the map as it was.
            if (bean.ret == 3002 || bean.ret == 3003) {
                configManager.mAdTypeConfigStatusMap.put(adType, bean.ret);
            }
            // Every nonzero ret saves a null config for this ad type before any error reaches the
            // callback.
            configManager.saveNetworkConfig(null, adType, true);
            LogUtil.e("MobgiAds_ConfigManager", "[type=" + adType + "] Data error from server., " +
                    "error code is " + bean.ret + ", error message is " + bean.msg);
            // Example: ret 3003 gives onError(5006, ...), and ret 7 gives onError(500101, ...).
            if (bean.ret == 3002) {
                if (callback != null) {
                    callback.onError(5005, "App state is closed.");
                }
            } else if (bean.ret == 3003) {
                if (callback != null) {
                    callback.onError(5006, "Block state is closed.");
                }
            } else {
                if (callback != null) {
                    callback.onError(500101, "Data error from server.");
                }
            }
        }
    }

    /**
     * Request failures pass through with their own code and message; nothing is saved or reported
     * here.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
