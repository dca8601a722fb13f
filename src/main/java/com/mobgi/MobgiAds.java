/*
 * Starts the ad SDK. It validates the app key, picks the server from the manifest mode and stores
 * global client properties and cache paths. It then resets strategies and caches and starts
 * lifecycle tracking, bootstrap and plugin checks. The caller gets one outcome through a wrapper:
 * onError with the first exception, or onSuccess once every step has run. Only after success is
 * the insert ad strategy told the SDK is ready.
 */
package com.mobgi;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.common.utils.UDIDUtil;
import com.mobgi.core.BootstrapHelper;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.app.LifecycleManager;
import com.mobgi.core.config.ConfigManager;
import com.mobgi.core.strategy.FeedAdStrategy;
import com.mobgi.core.strategy.FixedNativeAdStrategy;
import com.mobgi.core.strategy.InsertAdStrategy;

import unnamed.InitCallbackWrapper;
import unnamed.MobgiAdsModeSwitchMap;

public class MobgiAds {
    public interface InitCallback {
        void onSuccess();

        void onError(Throwable th);
    }

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    /**
     * The mode is the meta-data "mobgi_mode" of the app's manifest: "test" for the test server, else release.
     */
    public static void init(Context context, String appKey, InitCallback callback) {
        // Created before the try, so even the empty-key check reports through the callback.
        InitCallbackWrapper wrapper = new InitCallbackWrapper(callback);
        try {
            // A null or empty key fails through onError before any global state changes.
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("The appKey is empty.");
            }
            // Every stored context is the application context, which the lifecycle step below
            // casts to Application.
            Context application = context.getApplicationContext();
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            MobgiAdsConfig.Mode mode = metaData != null && "test".equals(metaData.getString("mobgi_mode"))
                    ? MobgiAdsConfig.Mode.MODE_TEST : MobgiAdsConfig.Mode.MODE_RELEASE;
            // The switch maps the enum ordinal to a case number. An ordinal with no matching case
            // leaves sServerUrl as it was.
            switch (MobgiAdsModeSwitchMap.MODE_SWITCH_MAP[mode.ordinal()]) {
                case 1:
                    ClientProperties.sServerUrl = "https://test.mobgi.example";
                    break;
                case 2:
                    ClientProperties.sServerUrl = "https://api.mobgi.example";
                    break;
            }
            ClientProperties.sApplicationContext = application;
            ClientProperties.sAppKey = appKey;
            UDIDUtil.URL_UPDATE_UDID = ClientProperties.sServerUrl + "/udid/v1/update";
            ClientProperties.sUdid = UDIDUtil.getUDID(application);
            // All cache paths sit under the app's files dir, e.g. <files>/mobgi/video/. Only the
            // path strings are set here.
            String root = application.getFilesDir() + "/mobgi/";
            MobgiAdsConfig.AD_IMAGE_ROOT_PATH = root + "image/";
            MobgiAdsConfig.AD_NATIVE_ROOT_PATH = root + "native/";
            MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH = root + "platform/";
            MobgiAdsConfig.AD_VIDEO_ROOT_PATH = root + "video/";
            MobgiAdsConfig.AD_HTML_ROOT_PATH = root + "html/";
            // Clears state from an earlier init, so a repeated init starts with empty config,
            // strategies and download URL set.
            ConfigManager.get().reset();
            FixedNativeAdStrategy.reset();
            FeedAdStrategy.reset();
            CacheDownloadManager.getInstance().mUrlSet.clear();
            LifecycleManager.get().init((Application) application);
            BootstrapHelper.get().start();
            CheckPlugin.get().init(application, mode);
        } catch (Exception e) {
            wrapper.onError(e);
            return;
        }
        wrapper.onSuccess();
        // Runs only after onSuccess has been delivered.
        InsertAdStrategy.get().onSdkInited();
    }
}
