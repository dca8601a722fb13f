package cn.m4399.operate.control.collect;

import android.app.Activity;

import cn.m4399.recharge.utils.common.FtnnLog;

import org.json.JSONObject;

/**
 * Keeps the online config and the session start for data collection.
 */
public class DataCollector {
    private Activity activity;
    private JSONObject config;
    private long sessionStart;

    public DataCollector(Activity activity) {
        this.activity = activity;
    }

    public void init(JSONObject config) {
        this.config = config;
        sessionStart = System.currentTimeMillis();
        FtnnLog.v("DataCollector init: " + config);
    }

    public void destroy() {
        FtnnLog.v("DataCollector destroy, session " + (System.currentTimeMillis() - sessionStart) + " ms");
        activity = null;
        config = null;
    }
}
