/*
 * Fetches the game's online configuration over HTTP, applies it to the shared OperateManager and
 * keeps a copy in local properties as a fallback. requestConfig() posts device, phone and IMSI; a
 * response with code "100" goes to handleResponse(), while any other answer or a network failure
 * goes to loadFromCache(). Results normally reach the stored ConfigCallback as onLoaded with the
 * result object, or as onFailed.
 */
package cn.m4399.operate.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.PropertyUtils;
import cn.m4399.recharge.utils.common.StringUtils;
import cn.m4399.recharge.utils.common.SystemUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {

    public interface ConfigCallback {
        public void onLoaded(JSONObject resultObj);
        public void onFailed();

    }

    private String phone, imsi;
    private PropertyUtils properties;
    /**
     * No-op default, so the handlers can call callback without null checks; it is replaced only by
     * a non-null argument to requestConfig.
     */
    private ConfigCallback callback = new ConfigCallback() {

        @Override
        public void onLoaded(JSONObject resultObj) {
        }

        @Override
        public void onFailed() {
        }

    };
    private OperateManager manager;

    public SdkConfig(Context context) {
        super();
        manager = OperateManager.getInstance();
        // Phone number and IMSI are read once here and reused by every request.
        phone = SystemUtils.getTelNum(context);
        imsi = SystemUtils.getImsi(context);
        properties = new PropertyUtils(context, "ope_sdk", "online_config");
    }

    public void requestConfig(final boolean isPreLoad,
                              final ConfigCallback configCallback) {

        // A null argument keeps the callback from an earlier call.
        if (configCallback != null)
            callback = configCallback;

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("device", manager.getDevice());
        params.put("phone", phone);
        params.put("imsi", imsi);
        FtnnLog.v("init sdk config params: [ preload: " + isPreLoad
                + ", params: " + params + "]");
        client.post("https://api.operate.example/openapi/game-config.html", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    FtnnLog.v("onSuccess: [ statusCode=" + statusCode
                            + ", response=" + response + "]");
                    // optString returns an empty string for a missing code, so such responses also
                    // fall back to the cache.
                    if (response == null
                            || !response.optString("code").equals("100")) {
                        loadFromCache(isPreLoad);
                    } else {
                        handleResponse(response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable,
                            errorResponse);
                    FtnnLog.v("onFailure: [ statusCode=" + statusCode
                            + ", errorResponse=" + errorResponse + "]");
                    loadFromCache(isPreLoad);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString,
                            throwable);
                    FtnnLog.v("onFailure: [ statusCode=" + statusCode
                            + ", responseString=" + responseString + "]");
                    loadFromCache(isPreLoad);
                }

        });

    }

    /**
     * Expects the payload under "result". It is saved before anything is applied, so each good
     * response replaces the cache. Client id and key change only when non-empty, forums id becomes
     * -1 when absent, and auto-update is on only for the string "1".
     */
    final void handleResponse(final JSONObject response) {

        JSONObject res = response.optJSONObject("result");
        if (res == null) {
            callback.onFailed();
            return;
        }
        saveConfig(res);
        String clientId = res.optString("client_id", "");
        if (!StringUtils.isEmpty(clientId))
            manager.setClientId(clientId);
        String key = res.optString("key", "");
        if (!StringUtils.isEmpty(key))
            manager.setKey(key);

        // also loaded: forum, autoupdate
        int forumId = res.optInt("forums_id", -1);
        manager.getConfig().setForumsId(forumId);
        boolean isAutoUpdate = "1".equals(res.optString("is_autoupdate"));
        manager.getConfig().setAutoUpdate(isAutoUpdate);

        FtnnLog.v("After net config loaded: " + manager);

        callback.onLoaded(res);
    }

    /**
     * A preload reports failure at once without touching the cache. Otherwise the cached object is
     * wrapped back under "result" so handleResponse can apply it, which also writes the same text
     * back to the cache.
     */
    final void loadFromCache(boolean isPreLoad) {

        if (!isPreLoad) {
            try {
                JSONObject obj = readCachedConfig();
                if (obj != null) {
                    handleResponse(new JSONObject().put("result", obj));
                } else {
                    callback.onFailed();
                }
            } catch (Exception e) {
                // An exception here is only printed, so the callback gets neither onLoaded nor
                // onFailed.
                e.printStackTrace();
            }
        } else {
            callback.onFailed();
        }

    }

    private void saveConfig(final JSONObject obj) {
        properties.setProperty("online_config", obj.toString());
    }

    /**
     * Returns null when nothing is stored or the stored text is not valid JSON, and loadFromCache
     * reports either case as onFailed.
     */
    private JSONObject readCachedConfig() {

        String config = properties.getProperty("online_config",
                null);
        if (config != null) {
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
               e.printStackTrace();
            }
        }
        return null;
    }

}
