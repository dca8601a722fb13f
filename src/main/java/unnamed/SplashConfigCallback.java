/*
 * Handles the server's reply to the splash ad config request, using ad type 4 throughout. The
 * silent flag suppresses callbacks in onComplete and is passed on negated to saveNetworkConfig.
 * ret 0 with data forwards the data and then saves it. ret 0 without data is reported and saves
 * nothing. Any other ret records 3002 or 3003, saves a null config and maps the code to an error.
 * onError forwards failures whatever the flag.
 */
package unnamed;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigManager;

public class SplashConfigCallback implements RequestCallback {

    final ConfigManager configManager;
    final boolean silent;
    final RequestCallback callback;

    public SplashConfigCallback(ConfigManager configManager, boolean silent, RequestCallback callback) {
        this.configManager = configManager;
        this.silent = silent;
        this.callback = callback;
    }

    @Override
    public void onComplete(Object... datas) {
        AggregationConfigBean bean = (AggregationConfigBean) datas[0];
        if (bean.ret == 0) {
            if (bean.data != null) {
                // success
                LogUtil.d("MobgiAds_ConfigManager", "[type=4] Load network splash AD config successfully." + silent);
                // Silent requests skip the callback; otherwise the callback receives the data
                // before saveNetworkConfig runs.
                if (!silent) {
                    callback.onComplete(bean.data);
                }
                // The third argument is !silent, so a silent refresh passes false.
                configManager.saveNetworkConfig(bean.data, 4, !silent);
            } else {
                // data is null
                CheckPlugin.get().reportConfigError("异常", 500201, 4);
                LogUtil.e("MobgiAds_ConfigManager", "[type=4] Data returned from server is empty.");
                // Empty data saves nothing here, and only a non-silent request hears of it, as
                // error 500201.
                if (!silent) {
                    callback.onError(500201, "Data returned from server is empty.");
                }
            }
        } else {
            // ret != 0
            CheckPlugin.get().reportConfigError("异常",
                    bean.ret, 4);
            // 3002 and 3003 are recorded for type 4 even on a silent request.
            if (bean.ret == 3002 || bean.ret == 3003) {
                configManager.mAdTypeConfigStatusMap.put(4, bean.ret);
            }
            // A null config is saved for type 4 on every nonzero ret, with the same !silent flag
            // as the success path.
            configManager.saveNetworkConfig(null, 4, !silent);
            LogUtil.e("MobgiAds_ConfigManager", "[type=4] Data error from server. " +
                    "Error code is " + bean.ret + ", error message is " + bean.msg);
            // A silent request ends here without any callback; otherwise ret 3002 maps to 5005,
            // 3003 to 5006 and any other code to 500101.
            if (!silent) {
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
    }

    /**
     * Request failures are forwarded even when silent is true, since the flag is not checked here.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
