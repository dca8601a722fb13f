/*
 * Holds the operate SDK's process-wide state: the application context set by init, the config that
 * UpdateManager reads for auto update, and the client id and key. getDevice builds the device JSON
 * posted with update checks and reads the stored context. If init has not run, the context is
 * null, the lookup throws inside the try, and the JSON carries only model and os.
 */
package cn.m4399.operate.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.provider.AppContext;

import org.json.JSONObject;

public class OperateManager {
    private static OperateManager instance;

    private Context context;
    private OperateCenterConfig config = new OperateCenterConfig();
    private String clientId;
    private String key;

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized OperateManager getInstance() {
        if (instance == null) {
            instance = new OperateManager();
        }
        return instance;
    }

    /**
     * Stores the application context rather than the activity and also hands it to AppContext.
     */
    public void init(Activity activity) {
        context = activity.getApplicationContext();
        AppContext.getInstance().setContext(context);
    }

    public OperateCenterConfig getConfig() {
        return config;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    /**
     * Also copies the id into RechargeSettings as the game union, which OrderParams posts as
     * game_union.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
        RechargeSettings.getSettings().setGameUnion(clientId);
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The device description posted to the servers: model, system, app version and device id.
     */
    public String getDevice() {
        JSONObject device = new JSONObject();
        // Fields are put in order, and the first exception skips the rest; for example, a failed
        // package lookup leaves out both version and udid.
        try {
            device.put("model", Build.MODEL);
            device.put("os", "android " + Build.VERSION.RELEASE);
            device.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            device.put("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device.toString();
    }

    @Override
    public String toString() {
        return "OperateManager{config=" + config + ", clientId=" + clientId + ", key=" + key + "}";
    }
}
