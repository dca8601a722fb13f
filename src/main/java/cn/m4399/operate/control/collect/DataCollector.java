/*
 * Reports one play session to the operate server. init stores the online config, notes the start
 * time and posts a start event. destroy posts an end event with the session length in seconds,
 * then drops its references. Each post carries the client id from the config, the game key, the
 * device string and the duration.
 */
package cn.m4399.operate.control.collect;

import android.app.Activity;

import cn.m4399.operate.core.OperateManager;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.utils.common.FtnnLog;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reports the game's sessions to the operate server: the start with the game and device, the end with its length.
 */
public class DataCollector {
    private Activity activity;
    private JSONObject config;
    private long sessionStart;

    public DataCollector(Activity activity) {
        this.activity = activity;
    }

    public void init(JSONObject config) {
        // A null config becomes an empty object, so client_id is sent as an empty string instead
        // of failing.
        this.config = config == null ? new JSONObject() : config;
        sessionStart = System.currentTimeMillis();
        collect("start", 0);
    }

    public void destroy() {
        // Only sessions begun with init report an end; after destroy the config is null, so a
        // second destroy sends nothing.
        if (config != null) {
            // Whole seconds, rounded down: 125900 ms gives 125.
            collect("end", (System.currentTimeMillis() - sessionStart) / 1000);
        }
        activity = null;
        config = null;
    }

    private void collect(String action, long duration) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("client_id", config.optString("client_id"));
        params.put("game_key", RechargeSettings.getSettings().getGameKey());
        params.put("device", OperateManager.getInstance().getDevice());
        params.put("duration", String.valueOf(duration));
        FtnnLog.v("DataCollector " + params);
        new AsyncHttpClient().post("https://api.operate.example/openapi/data-collect.html", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                FtnnLog.v("DataCollector " + responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                FtnnLog.v("DataCollector failed: " + statusCode + ", " + throwable);
            }
        });
    }
}
