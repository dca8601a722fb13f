/*
 * One shared instance gates every report on the info view of a window it builds itself. Each
 * report updates part of the view and also appends a log line. Config ids are collected per AD
 * type in a sorted map, and the whole map is sent as text each time.
 */
package com.mobgi.ads.checker;

import android.content.Context;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.ads.checker.bean.CacheBean;
import com.mobgi.ads.checker.bean.ConfigErrorBean;
import com.mobgi.ads.checker.bean.LogBean;
import com.mobgi.ads.checker.view.FloatMobgiInfoView;
import com.mobgi.platform.splash.BaseSplashPlatform;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reports config errors, config ids and the cache states of the platforms to the integration checker window,
 * which is on only in the test mode.
 */
public class CheckPlugin {
    private static final CheckPlugin sInstance = new CheckPlugin();

    private boolean mEnabled;
    private Context mContext;
    private CheckerWindow mWindow;
    private final Map<Integer, String> mConfigIds = new TreeMap<>();

    public static CheckPlugin get() {
        return sInstance;
    }

    public void init(Context context, MobgiAdsConfig.Mode mode) {
        mEnabled = mode == MobgiAdsConfig.Mode.MODE_TEST;
        // A new window is built only when the context changes, which also clears the stored ids.
        // init with the same context keeps the existing window. In release mode, reports stop even
        // when a window exists.
        if (mEnabled && context != mContext) {
            mContext = context;
            mConfigIds.clear();
            mWindow = new CheckerWindow.Builder(context).build();
        }
    }

    private FloatMobgiInfoView infoView() {
        // Null until the window's view has been built on the main thread. Reports made just after
        // init may therefore be dropped without notice.
        return mEnabled && mWindow != null ? mWindow.getInfoView() : null;
    }

    public void reportConfigError(String state, int code, int adType) {
        FloatMobgiInfoView view = infoView();
        if (view != null) {
            view.reportConfigError(new ConfigErrorBean(state, code, adType));
            view.addLog(new LogBean("[type=" + adType + "] 配置" + state + " " + code));
        }
    }

    public void setConfigId(int adType, String configId) {
        FloatMobgiInfoView view = infoView();
        if (view != null) {
            // TreeMap keeps the types in ascending order. For example, ids set for type 4 and then
            // type 1 are shown as {1=a, 4=b}.
            mConfigIds.put(adType, configId);
            view.setConfigId(mConfigIds.toString());
            view.addLog(new LogBean("[type=" + adType + "] 配置ID " + configId));
        }
    }

    public void reportCache(BaseSplashPlatform platform, String state) {
        reportCache(platform, state, "");
    }

    public void reportCache(BaseSplashPlatform platform, String state, String msg) {
        FloatMobgiInfoView view = infoView();
        if (view != null) {
            // The platform is reported under its class's simple name.
            String name = platform.getClass().getSimpleName();
            view.refreshPlatformStatus(new CacheBean(name, state, msg));
            view.addLog(new LogBean(name + " " + state + " " + msg));
        }
    }
}
