/*
 * Picks one third-party splash platform for a block from an aggregation config, preloads it, and
 * reports every rejection to the app's listener with an error code. chooseAndShow resets the
 * per-call state and runs its checks in order: block ID, network, block show limit, app info. It
 * then finds the block's third-party config, tries the prior list and falls back to a random pick
 * from the general list weighted by rate. The chosen platform is preloaded with a
 * PlatformSplashListener while a timeout countdown is posted to the main thread. That listener
 * shares this object's finished flag, timer, platform and lock.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.NetworkUtil;
import com.mobgi.core.ClientProperties;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.cache.CacheManager;
import com.mobgi.core.factory.SplashFactory;
import com.mobgi.core.helper.TimeoutCountDownTimer;
import com.mobgi.core.strategy.NewPriorityComparator;
import com.mobgi.listener.SplashAdListener;
import com.mobgi.platform.splash.BaseSplashPlatform;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 开屏广告分发类，负责与CP交互，加载平台，调用CP的回调
 *
 */
public class SplashAdDispatcher {

    private static final String TAG = "MobgiAds_SplashAdDispatcher";
    private static final String PRIOR_AD_KEY_PREFIX = "__sp_prior_ad_";

    private String blockId;
    private SplashAdListener listener;
    private WeakReference<Activity> activityRef;
    /**
     * Package-visible so PlatformSplashListener can show the ad into it; held weakly like the
     * activity.
     */
    WeakReference<ViewGroup> containerRef;
    private AggregationConfigBean.RealConfig config;

    /**
     * Set by the platform listener once a ready or failure is handled; a ready is acted on only
     * while this is still false.
     */
    AtomicBoolean finished = new AtomicBoolean();
    /**
     * Created on the main thread by CountdownStarter and cleared by cancelCountdown.
     */
    TimeoutCountDownTimer countDownTimer;
    /**
     * platform and platformName hold the latest chosen platform; chooseAndShow clears them and
     * preloadPlatform sets them only after the factory returns a platform.
     */
    BaseSplashPlatform platform;
    String platformName;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Preload timeout in milliseconds, read by CountdownStarter.
     */
    static final long PRELOAD_TIMEOUT_MS = 3000;

    public SplashAdDispatcher(AggregationConfigBean.RealConfig config) {
        this.config = config;
    }

    /**
     * Looks up the app credentials for the chosen entry, creates the platform through
     * SplashFactory and starts its preload. A null or unnamed config, missing app info or an
     * unknown platform each ends in onAdsFailure with 10003, and nothing is preloaded. A null
     * config reaches here when the weighted pick in tryGeneralPlatforms selects nothing.
     */
    private void preloadPlatform(final String ourBlockId,
            AggregationConfigBean.BlockConfig config, final SplashAdListener listener) {
        if (config == null || TextUtils.isEmpty(config.thirdPartyName)) {
            Log.e("tag_mobgi", "No platform to show.");
            LogUtil.e(TAG, "The selected platform of the splash AD is null.");
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 10003,
                        "The selected platform of the splash AD is null.");
            }
            return;
        }
        LogUtil.d(TAG, "The selected platform of the splash AD is " + config.thirdPartyName);

        String appSecret = "";
        AggregationConfigBean.ThirdPartyAppInfo tmpInfo = null;
        // Every app info entry is scanned; if several have the same name, the last one supplies
        // tmpInfo and appSecret.
        for (AggregationConfigBean.ThirdPartyAppInfo info : this.config.thirdPartyAppInfo) {
            if (config.thirdPartyName.equals(info.thirdPartyName)) {
                tmpInfo = info;
                appSecret = info.thirdPartyAppsecret;
                // For names ending in _YS, the secret passed to preload becomes a JSON object with
                // the secret and the global template show time and URL; the factory still gets the
                // raw secret.
                if (config.thirdPartyName.endsWith("_YS")) {
                    try {
                        JSONObject ysJson = new JSONObject();
                        ysJson.put("appSecret", appSecret);
                        ysJson.put("time", this.config.globalConfig.templateShowTime);
                        ysJson.put("htmlUrl", this.config.globalConfig.templateUrl);
                        appSecret = ysJson.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onAdsFailure(ourBlockId, 10003, "JSON Parse exception.");
                        }
                    }
                }
            }
        }
        if (tmpInfo != null) {
            BaseSplashPlatform baseSplashPlatform = SplashFactory.getInstance()
                    .createPlatform(config.thirdPartyName, tmpInfo.thirdPartyAppkey,
                            tmpInfo.thirdPartyAppsecret, config.thirdPartyBlockId);
            if (baseSplashPlatform == null) {
                LogUtil.e(TAG, "Can not find splash AD platform " + config.thirdPartyName);
                if (listener != null) {
                    listener.onAdsFailure(ourBlockId, 10003,
                            "Can not find splash AD platform " + config.thirdPartyName);
                }
                return;
            }
            // Both fields are set before the countdown and preload start, so the listener and the
            // getters see the new platform.
            platform = baseSplashPlatform;
            platformName = config.thirdPartyName;
            LogUtil.i(TAG, "Splash ad choose platform " + platformName);
            // The countdown is posted before preload is called, so the timeout covers the whole
            // preload.
            startPreloadCountdown(ourBlockId, config, listener);
            CheckPlugin.get().reportCache(baseSplashPlatform, "\u52a0\u8f7d");
            baseSplashPlatform.preload(activityRef.get(), tmpInfo.thirdPartyAppkey, appSecret,
                    config.thirdPartyBlockId, ourBlockId,
                    new PlatformSplashListener(this, listener, baseSplashPlatform, ourBlockId,
                            config));
        } else {
            LogUtil.e(TAG, "The third-party AD app info is null.");
            if (listener != null) {
                listener.onAdsFailure(ourBlockId, 10003, "The third-party AD app info is null.");
            }
        }
    }

    /**
     * Fails with 10003 when there is no third-party app info, since preloadPlatform would then
     * find no credentials for any platform.
     */
    private boolean checkAppInfoNotEmpty() {
        if (config.thirdPartyAppInfo == null || config.thirdPartyAppInfo.isEmpty()) {
            LogUtil.w(TAG, "The third-party AD's app info is empty.");
            if (this.listener != null) {
                this.listener
                        .onAdsFailure(blockId, 10003, "The third-party AD's app info is empty.");
            }
            return false;
        }
        return true;
    }

    /**
     * Returns true only when a prior entry was chosen and passed to preloadPlatform; false lets
     * selectPlatform fall back to the general list. The list is sorted in place, so the config's
     * own order changes.
     */
    private boolean tryPriorPlatforms(AggregationConfigBean.AppBlockConfig blockConfig) {
        LogUtil.d(TAG, "Call find prior platform method.");
        List<AggregationConfigBean.BlockConfig> priorList = blockConfig.prioritConfig;
        if (priorList != null && !priorList.isEmpty()) {
            Collections.sort(priorList, new NewPriorityComparator());
            AggregationConfigBean.BlockConfig splashPlatform = null;
            // The first valid entry is taken unless its positive show cap is already reached, in
            // which case the next one is tried; for caps of 3 and 0 with 3 shows recorded on the
            // first, the second is picked. A cap of zero or less means no limit.
            for (AggregationConfigBean.BlockConfig selected : priorList) {
                if (selected != null && !TextUtils.isEmpty(selected.thirdPartyName)) {
                    if (selected.showNumber > 0) {
                        final int limitNum = selected.showNumber;
                        final int adShowedNum = CacheManager.get()
                                .getPlatformShowNum(blockConfig.blockId, selected.thirdPartyName);
                        if (adShowedNum >= limitNum) {
                            continue;
                        }
                        splashPlatform = selected;
                        break;
                    } else if (selected.showNumber < 0) {
                        LogUtil.w(TAG, "Config error, the platform show number limit is null.");
                    }
                    splashPlatform = selected;
                    break;
                }
                // Reached only for a null or unnamed entry; the loop then moves on to the next
                // one.
                LogUtil.w(TAG, "There is a prior config error occurred, our block ID is "
                        + blockConfig.blockId + ".");
            }
            if (splashPlatform == null) {
                return false;
            }
            preloadPlatform(blockConfig.blockId, splashPlatform, this.listener);
            return true;
        }
        return false;
    }

    /**
     * Collects every valid general entry whose positive show cap is not yet reached. It takes that
     * entry directly when there is only one, and otherwise picks at random weighted by rate. A
     * missing list, an empty list or no remaining entry ends in onAdsFailure 10003.
     */
    private void tryGeneralPlatforms(AggregationConfigBean.AppBlockConfig blockConfig) {
        LogUtil.d(TAG, "Call find general platform method.");
        List<AggregationConfigBean.BlockConfig> configs = blockConfig.generalConfigs;
        if (configs != null && !configs.isEmpty()) {
            List<AggregationConfigBean.BlockConfig> splashList = new ArrayList<>();
            for (AggregationConfigBean.BlockConfig config : configs) {
                if (config != null && !TextUtils.isEmpty(config.thirdPartyName)) {
                    if (config.showNumber > 0) {
                        final int adShowedNum = CacheManager.get()
                                .getPlatformShowNum(blockConfig.blockId, config.thirdPartyName);
                        if (adShowedNum >= config.showNumber) {
                            continue;
                        }
                    } else if (config.showNumber < 0) {
                        LogUtil.w(TAG, "Config error, showNumber is null.");
                    }
                    splashList.add(config);
                } else {
                    LogUtil.w(TAG, "There is a general config error occurred, our block ID is "
                            + blockConfig.blockId + ".");
                }
            }
            if (splashList.isEmpty()) {
                LogUtil.e(TAG,
                        "The third-party platform list is empty(prior list and general list).");
                if (this.listener != null) {
                    this.listener.onAdsFailure(this.blockId, 10003,
                            "The third-party platform list is empty(prior list and general list).");
                }
                return;
            }
            int platformCount = splashList.size();
            AggregationConfigBean.BlockConfig splashPlatform = null;
            if (platformCount == 1) {
                splashPlatform = splashList.get(0);
            } else {
                // 按权重累加区间随机选择平台
                int[] randomNums = new int[platformCount];
                double rate = 0.0D;
                int weight = 0;
                for (int i = 0; i < platformCount; i++) {
                    rate += splashList.get(i).rate;
                    randomNums[i] = (int) (rate * 100.0D);
                    weight = randomNums[i];
                }
                // If the rates total less than 0.01, weight is 0, percent is 0 and no slot is
                // greater, so nothing is picked.
                int percent = weight > 0 ? new Random().nextInt(weight) : 0;
                for (int i = 0; i < randomNums.length; i++) {
                    if (percent < randomNums[i]) {
                        splashPlatform = splashList.get(i);
                        break;
                    }
                }
            }
            // A miss is only logged; the null entry still goes to preloadPlatform, which reports
            // it as failure 10003.
            if (splashPlatform == null) {
                Log.e("tag_mobgi", "Random selection missed.");
            }
            preloadPlatform(blockConfig.blockId, splashPlatform, this.listener);
        } else {
            LogUtil.e(TAG, "The third-party ads config is empty, our block id is " + this.blockId
                    + ".");
            if (this.listener != null) {
                this.listener
                        .onAdsFailure(this.blockId, 10003, "The third-party ads config is empty.");
            }
        }
    }

    /**
     * Cancels any running timer first, then posts a CountdownStarter so that the new timer is
     * created on the main thread.
     */
    private void startPreloadCountdown(final String ourBlockId,
            final AggregationConfigBean.BlockConfig config, final SplashAdListener listener) {
        LogUtil.v(TAG, "Start preloading countdown ...");
        cancelCountdown();
        mainHandler.post(new CountdownStarter(this, listener, ourBlockId));
    }

    /**
     * 网络检查
     */
    private boolean checkNetwork() {
        // Fails with 10006 when there is no connection, and with 10007 when supportNetworkType is
        // 0 and the connection is not Wi-Fi. Any exception, such as a null globalConfig, is also
        // reported as 10006.
        try {
            AggregationConfigBean.GlobalConfig globalConfig = config.globalConfig;
            if (!NetworkUtil.isConnected(ClientProperties.sApplicationContext)) {
                LogUtil.w(TAG, "Network disconnect!");
                if (null != listener) {
                    listener.onAdsFailure(blockId, 10006, "Network disconnect!");
                }
                return false;
            }
            if ((globalConfig.supportNetworkType == 0) && (NetworkUtil.getNetworkType(
                    ClientProperties.sApplicationContext) != NetworkUtil.NetworkType.NETWORK_WIFI)) {
                LogUtil.w(TAG, "Network type mismatch.");
                if (null != listener) {
                    listener.onAdsFailure(blockId, 10007, "Network type mismatch.");
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtil.w(TAG,
                    "Failed to check network type, error message is " + e);
            if (null != listener) {
                listener.onAdsFailure(blockId, 10006, "Internal error");
            }
            return false;
        }
    }

    /**
     * Finds this block's entry in appBlockIdList and compares its cached show count with the
     * entry's showLimit. A missing list fails with 10003 and an unknown block with 10002.
     */
    private boolean checkBlockShowLimit() {
        if (config.appBlockIdList == null || config.appBlockIdList.isEmpty()) {
            LogUtil.w(TAG, "The aggregation block config is empty.");
            if (this.listener != null) {
                this.listener
                        .onAdsFailure(this.blockId, 10003, "The aggregation block config is empty.");
            }
            return false;
        }
        AggregationConfigBean.AppBlockInfo info = null;
        for (AggregationConfigBean.AppBlockInfo blockInfo : config.appBlockIdList) {
            if (this.blockId.equals(blockInfo.ourBlockId)) {
                info = blockInfo;
                break;
            }
        }
        if (info == null) {
            LogUtil.w(TAG, "The aggregation blockId does not match.");
            if (listener != null) {
                listener.onAdsFailure(blockId, 10002, "The aggregation blockId does not match.");
            }
            return false;
        }

        String showLimitStr = info.showLimit;
        // An empty or unparsable limit stays -1, and any limit of zero or less means unlimited.
        // With a limit of 5 and 5 recorded shows, the call sends a report event and then fails
        // with 10008.
        int showLimitNum = -1;
        try {
            if (!TextUtils.isEmpty(showLimitStr)) {
                showLimitNum = Integer.valueOf(showLimitStr);
            }
        } catch (Exception e) {
            LogUtil.w(TAG,
                    "The block show limit parse error, error message is " + e);
        }
        if (showLimitNum > 0) {
            int blockShowNum = CacheManager.get().getBlockShowNum(blockId);
            if (blockShowNum >= showLimitNum) {
                LogUtil.w(TAG, "Display times reached the display limit.");
                ReportHelper.Builder ulReport = new ReportHelper.Builder()
                        .setBlockId(blockId)
                        .setEventType("1704");
                ReportHelper.getInstance().reportSplash(ulReport);
                Log.e("tag_mobgi", "The impressions is out of limits.");
                if (listener != null) {
                    listener.onAdsFailure(blockId, 10008, "The impressions is out of limits.");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the block's third-party config, or null after reporting 10003. The loop never
     * breaks, so the last entry with a matching blockId wins; null entries and entries without an
     * ID are skipped.
     */
    private AggregationConfigBean.AppBlockConfig findThirdBlockConfig() {
        if (config.thirdBlockList == null || config.thirdBlockList.isEmpty()) {
            LogUtil.w(TAG, "The third-party block config is empty.");
            if (this.listener != null) {
                this.listener.onAdsFailure(this.blockId, 10003,
                        "The the third-party block config is empty.");
            }
            return null;
        }
        AggregationConfigBean.AppBlockConfig blockConfig = null;
        for (AggregationConfigBean.AppBlockConfig config : config.thirdBlockList) {
            if (config != null && config.blockId != null && config.blockId.equals(this.blockId)) {
                blockConfig = config;
            }
        }
        if (blockConfig == null) {
            LogUtil.w(TAG, "The aggregation blockId does not match.");
            if (listener != null) {
                listener.onAdsFailure(blockId, 10003, "The aggregation blockId does not match.");
            }
            return null;
        }
        return blockConfig;
    }

    /**
     * Package-visible so the platform listener can stop the timeout; nulling the field makes
     * repeated calls do nothing.
     */
    final void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The general list is tried only when no prior entry could be chosen.
     */
    private void selectPlatform() {
        AggregationConfigBean.AppBlockConfig blockConfig = findThirdBlockConfig();
        if (blockConfig == null) {
            return;
        }

        if (tryPriorPlatforms(blockConfig)) {
            return;
        }

        tryGeneralPlatforms(blockConfig);
    }

    /**
     * Stores this call's references and clears the chosen platform before any check, so the
     * getters return null and an empty name if selection fails. Each check reports its own
     * failure, so this method only returns early.
     */
    public void chooseAndShow(Activity activity, ViewGroup container, String blockId,
            SplashAdListener listener) {
        LogUtil.d(TAG, "Choose AD platform and show.");
        this.activityRef = new WeakReference<>(activity);
        this.containerRef = new WeakReference<>(container);
        this.blockId = blockId;
        this.listener = listener;
        this.platform = null;
        this.platformName = "";
        // There is no block to name, so this failure is reported with an empty ID.
        if (TextUtils.isEmpty(blockId)) {
            LogUtil.e(TAG, "The blockId is empty.");
            if (this.listener != null) {
                this.listener.onAdsFailure("", 10002, "The blockId is empty.");
            }
            return;
        }
        if (!checkNetwork()) {
            Log.e("tag_mobgi", "Network error.");
            return;
        }
        if (!checkBlockShowLimit()) {
            return;
        }
        if (!checkAppInfoNotEmpty()) {
            return;
        }
        selectPlatform();
    }

    /**
     * Returns the platform created by the latest chooseAndShow, or null when none was created.
     */
    public BaseSplashPlatform getSplashPlatform() {
        return platform;
    }

    public String getSplashPlatformName() {
        return platformName;
    }
}
