/*
 * Fetches configs from the server. requestConfig queues an aggregation-config call. handleResponse
 * parses an AggregationConfigBean and records its config id with the checker. requestAdConfig runs
 * a blocking call on the network pool, checks the JSON envelope and posts the outcome back to the
 * main thread. Kind 2 yields a flat map of the data object, and any other kind wraps that object
 * under the key AdData.
 */
package com.mobgi.adutil.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mobgi.MobgiAdsError;
import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.common.http.core.Response;
import com.mobgi.common.http.core.call.Call;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.HttpCallbackAdapter;

public class HttpHelper {
    private static final String TAG = "MobgiAds_HttpHelper";
    private static final HttpHelper sInstance = new HttpHelper();

    public static HttpHelper getInstance() {
        return sInstance;
    }

    private static String url(int kind) {
        // Kind 2 picks the aggregation path; every other kind picks the ADX ads path.
        return ClientProperties.sServerUrl + (kind == 2 ? "/config/v1/aggregation" : "/adx/v1/ads");
    }

    private static String body(int type, String blockId) {
        // Form-encoded body without a leading question mark. Type 2 and block b1 give
        // adType=2&appKey=…&deviceId=…&blockId=b1, with each value URL-encoded.
        return new Uri.Builder()
                .appendQueryParameter("adType", String.valueOf(type))
                .appendQueryParameter("appKey", ClientProperties.sAppKey)
                .appendQueryParameter("deviceId", ClientProperties.sUdid)
                .appendQueryParameter("blockId", blockId)
                .build().getEncodedQuery();
    }

    public void requestConfig(int type, RequestCallback callback) {
        LogUtil.d(TAG, "[type=" + type + "] Request the aggregation config.");
        new Call(url(2), body(type, "")).enqueue(new HttpCallbackAdapter(this, type, callback));
    }

    public void handleResponse(Response response, int type, RequestCallback callback) {
        try {
            AggregationConfigBean bean = new AggregationConfigBean(response.body);
            // The config id is recorded only when ret is 0, but onComplete gets the bean whatever
            // ret holds.
            if (bean.ret == 0) {
                CheckPlugin.get().setConfigId(type, bean.configId);
            }
            callback.onComplete(bean);
        } catch (JSONException e) {
            LogUtil.e(TAG, "[type=" + type + "] Failed to parse the config, " + e);
            callback.onError(500101, "Data error from server.");
        }
    }

    /**
     * kind 2 asks for the aggregation config, any other kind for the ADX ads (AdData) of the block.
     */
    public void requestAdConfig(int kind, int type, String blockId, AdRequestStateListener listener) {
        // Bound to the main looper so both listener outcomes run on the UI thread, while
        // onRequestStart runs on the caller's thread before the network task is queued.
        Handler handler = new Handler(Looper.getMainLooper());
        listener.onRequestStart();
        ThreadPoolExecutorManager.getInstance().executeNetwork(() -> {
            try {
                JSONObject response = new JSONObject(new Call(url(kind), body(type, blockId)).execute().body);
                JSONObject data = response.optJSONObject("data");
                // A missing ret counts as -1. Any non-zero ret, or a missing data object, is
                // turned into a JSONException so it takes the same failure path as network and
                // parse errors.
                if (response.optInt("ret", -1) != 0 || data == null) {
                    throw new JSONException("ret=" + response.optInt("ret", -1) + ", msg=" + response.optString("msg"));
                }
                Map<String, Object> result = kind == 2 ? parseMediationConfig(data) : Collections.<String, Object>singletonMap("AdData", data);
                handler.post(() -> {
                    if (kind == 2) {
                        // configId is read from the top level of the response, not from data, and
                        // is recorded before the listener hears of the success. For example, ret
                        // 0, configId c9 and data {a:1} give configId c9 and the map {a=1}.
                        CheckPlugin.get().setConfigId(type, response.optString("configId"));
                    }
                    listener.onRequestSuccess(type, result);
                });
            } catch (Exception e) {
                LogUtil.w(TAG, "[type=" + type + "] Failed to request the config of kind " + kind + ", " + e);
                handler.post(() -> listener.onRequestFailed(type, MobgiAdsError.CONFIG_ERROR));
            }
        });
    }

    public static Map<String, Object> parseMediationConfig(JSONObject config) throws JSONException {
        // Copies only the top-level keys; nested objects and arrays stay JSONObject and JSONArray
        // values.
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, config.get(key));
        }
        return map;
    }
}
