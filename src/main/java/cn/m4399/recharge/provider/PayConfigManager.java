/*
 * Fetches the pay configuration from the server, keeps it in one shared instance and reports it
 * through a ConfigCallback. load must run first: it sets the preload flag, opens the property
 * store and the callback, then posts the game union value asynchronously. On a reply,
 * handleResponse saves the version and the raw config text, parses the text, starts image loads
 * for each entry's icon, and reports success. When no parsed config exists, fallbackToLocal
 * reports either the cached copy or error 3008, depending on the preload flag.
 */
package cn.m4399.recharge.provider;

import android.content.Context;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.RechargeSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.PropertyUtils;
import cn.m4399.recharge.utils.common.StringUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay config manager. Load pay config for the first use, after that read
 * from cache.
 *
 */
public class PayConfigManager {
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static PayConfigManager instance = null;
    /**
     * Holds the last config that parsed. A later reply with no config or bad config leaves it
     * unchanged, so an earlier result can still be reported.
     */
    private JSONObject config;
    private PropertyUtils prefs;
    /**
     * Used until load receives a non-null callback. A null argument to load keeps whichever
     * callback was set before.
     */
    private ConfigCallback callback = new EmptyConfigCallback(this);
    private boolean loaded = false;
    /**
     * When true, fallbackToLocal skips the cached copy and reports error 3008 at once.
     */
    private boolean preload;
    ProgressDialog loadingDialog;

    private PayConfigManager() {
        // prevent constructor.
    }

    public static PayConfigManager getInstance() {
        if (instance == null) {
            instance = new PayConfigManager();
        }
        return instance;
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void load(Context context, boolean preload, ConfigCallback callback) {
        this.preload = preload;

        // A new store is opened on every load, from the application context rather than the
        // context that was passed in; the later save and read steps need it.
        prefs = new PropertyUtils(AppContext.getContext(),
                "rec_sdk", "pay_config");

        if (null != callback) {
            this.callback = callback;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("game_union", RechargeSettings.getSettings().getGameUnion());
        FtnnLog.v("preload: i" + preload + ", load rec config"
                + " params: " + params);

        String url = "https://pay.example/pay/sdk_pay_notify.php?ac=paycon";

        // The post is asynchronous and load returns at once. The handler gets this manager and the
        // caller's context.
        client.post(url, params, new ConfigResponseHandler(this, context));
    }

    final void handleResponse(JSONObject response) {
        // save pay_config_version and pay_config
        String version = response.optString("version");
        // An empty or missing version leaves the saved one unchanged.
        if (!StringUtils.isEmpty(version)) {
            saveProperty("pay_config_version", version);
        }

        String config = response.optString("pay_config");

        if (!StringUtils.isEmpty(config)) {
            // convert config String to a JSONObject
            try {
                // The text is saved only after it parses, so the cached copy is always valid JSON.
                // On a parse error, neither the field nor the cache changes.
                this.config = new JSONObject(config);
                saveProperty("pay_config_content", config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This is null only if neither this reply nor any earlier one gave parseable config.
        if (null == this.config) {
            fallbackToLocal();
            return;
        }

        // load ico by ImageLoader
        prefetchIcons();
        loaded = true;
        callback.onSuccess(this.config);
    }

    private void prefetchIcons() {
        ImageLoader imageLoader = AppContext.getImageLoader();
        DisplayImageOptions options = AppContext.getDisplayImageOptions();

        // Only top-level values that are JSON objects count. For example,
        // {"a":{"ico_url":"x"},"v":"3"} starts one load, for "x". An entry without ico_url passes
        // an empty string.
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject child = config.optJSONObject(key);
            if (null != child) {
                imageLoader.loadImage(child.optString("ico_url"), options, null);
            }
        }
    }

    final void fallbackToLocal() {
        if (!preload) {
            try {
                JSONObject localConfig = readLocalConfig();
                if (localConfig != null) {
                    callback.onSuccess(localConfig);
                } else {
                    // Both branches report the same code 3008 and message. Here the cache was
                    // empty or could not be parsed.
                    callback.onError(3008,
                            FtnnRes.RStringStr("m4399_rec_result_access_rec_config_error"));
                }
            } catch (Exception e) {
                // If reading the cache or the callback throws, the trace is printed and no
                // callback result follows.
                e.printStackTrace();
            }
        } else {
            callback.onError(3008, FtnnRes.RStringStr("m4399_rec_result_access_rec_config_error"));
        }
    }

    private void saveProperty(String key, String value) {
        prefs.setProperty(key, value);
    }

    /**
     * Returns null when nothing is stored under pay_config_content or when the stored text fails
     * to parse.
     */
    private JSONObject readLocalConfig() {
        JSONObject config = null;

        // get from local storage
        String localConfig = prefs.getProperty("pay_config_content", null);

        FtnnLog.v("read local rec config: " + localConfig);
        if (localConfig != null) {
            try {
                config = new JSONObject(localConfig);
            } catch (JSONException e) {
                e.printStackTrace();
                config = null;
            }
        }
        return config;
    }

    public interface ConfigCallback {
        void onSuccess(JSONObject payConfig);

        void onError(int errCode, String errMsg);
    }

}
