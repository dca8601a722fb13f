package com.mobgi;

import android.app.Activity;
import android.text.TextUtils;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.cache.CacheManager;
import com.mobgi.core.config.AdConfigManager;
import com.mobgi.core.factory.VideoFactory;
import com.mobgi.core.strategy.NewPriorityComparator;
import com.mobgi.listener.VideoEventListener;
import com.mobgi.platform.video.BaseVideoPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The rewarded video: loads the video config (type 1) and preloads a platform for each block, the prior ones by
 * index first, then the general ones drawn by their rates; a platform that fails to load gives way to the next.
 * A video that was played to its reward is dismissed with {@link MobgiAds.FinishState#COMPLETED}.
 */
public class MobgiVideoAd implements RequestCallback, VideoEventListener {
    private static final String TAG = "MobgiAds_MobgiVideoAd";

    private final Activity mActivity;
    private final IMobgiAdsListener mListener;
    private AggregationConfigBean.RealConfig mConfig;
    private final Map<String, LinkedList<AggregationConfigBean.BlockConfig>> mCandidates = new ConcurrentHashMap<>();
    private final Map<String, BaseVideoPlatform> mPlatforms = new ConcurrentHashMap<>();
    private final Map<String, String> mPlatformNames = new ConcurrentHashMap<>();

    public MobgiVideoAd(Activity activity, IMobgiAdsListener listener) {
        mActivity = activity;
        mListener = listener;
        AdConfigManager.get().requestAggregationConfig(1, this);
    }

    public boolean isReady(String blockId) {
        BaseVideoPlatform platform = mPlatforms.get(blockId);
        return platform != null && platform.getStatusCode(blockId) == 2;
    }

    public void show(Activity activity, String blockId) {
        if (!isReady(blockId)) {
            mListener.onAdsFailure(blockId, MobgiAdsError.INTERNAL_ERROR, "The video AD of the block " + blockId + " is not ready.");
            return;
        }
        mPlatforms.get(blockId).show(activity, blockId);
    }

    @Override
    public void onComplete(Object... datas) {
        mConfig = (AggregationConfigBean.RealConfig) datas[0];
        for (AggregationConfigBean.AppBlockConfig blockConfig : mConfig.thirdBlockList) {
            preload(blockConfig);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.e(TAG, "Failed to load the video AD config, error code is " + errorCode);
        mListener.onAdsFailure("", MobgiAdsError.CONFIG_ERROR, "Failed to load the video AD config.");
    }

    private void preload(AggregationConfigBean.AppBlockConfig blockConfig) {
        LinkedList<AggregationConfigBean.BlockConfig> candidates = new LinkedList<>();
        List<AggregationConfigBean.BlockConfig> prior = new ArrayList<>(blockConfig.prioritConfig);
        Collections.sort(prior, new NewPriorityComparator());
        for (AggregationConfigBean.BlockConfig config : prior) {
            if (canShow(blockConfig.blockId, config)) {
                candidates.add(config);
            }
        }
        List<AggregationConfigBean.BlockConfig> general = new ArrayList<>();
        double weight = 0;
        for (AggregationConfigBean.BlockConfig config : blockConfig.generalConfigs) {
            if (canShow(blockConfig.blockId, config)) {
                general.add(config);
                weight += config.rate;
            }
        }
        Random random = new Random();
        while (!general.isEmpty()) {
            double point = random.nextDouble() * weight;
            int i = 0;
            while (i < general.size() - 1 && (point -= general.get(i).rate) >= 0) {
                i++;
            }
            weight -= general.get(i).rate;
            candidates.add(general.remove(i));
        }
        mCandidates.put(blockConfig.blockId, candidates);
        preloadNext(blockConfig.blockId);
    }

    private boolean canShow(String blockId, AggregationConfigBean.BlockConfig config) {
        return !TextUtils.isEmpty(config.thirdPartyName) && (config.showNumber <= 0
                || CacheManager.get().getPlatformShowNum(blockId, config.thirdPartyName) < config.showNumber);
    }

    private void preloadNext(String blockId) {
        AggregationConfigBean.BlockConfig config = mCandidates.get(blockId).poll();
        if (config == null) {
            mPlatforms.remove(blockId);
            mListener.onAdsFailure(blockId, MobgiAdsError.THIRD_PARTY_ERROR, "No platform of the block " + blockId + " has a video AD.");
            return;
        }
        AggregationConfigBean.ThirdPartyAppInfo appInfo = null;
        for (AggregationConfigBean.ThirdPartyAppInfo info : mConfig.thirdPartyAppInfo) {
            if (config.thirdPartyName.equals(info.thirdPartyName)) {
                appInfo = info;
            }
        }
        BaseVideoPlatform platform = VideoFactory.getInstance().createPlatform(config.thirdPartyName);
        if (appInfo == null || platform == null) {
            LogUtil.w(TAG, "Can not find video AD platform " + config.thirdPartyName);
            preloadNext(blockId);
            return;
        }
        String appSecret = appInfo.thirdPartyAppsecret;
        if (config.thirdPartyName.endsWith("_YS")) {
            try {
                appSecret = new JSONObject().put("appSecret", appSecret)
                        .put("time", mConfig.globalConfig.templateShowTime)
                        .put("htmlUrl", mConfig.globalConfig.templateUrl).toString();
            } catch (JSONException e) {
                LogUtil.e(TAG, "JSON Parse exception, " + e);
            }
        }
        LogUtil.i(TAG, "Video ad of the block " + blockId + " choose platform " + config.thirdPartyName);
        mPlatforms.put(blockId, platform);
        mPlatformNames.put(blockId, config.thirdPartyName);
        platform.preload(mActivity, appInfo.thirdPartyAppkey, appSecret, config.thirdPartyBlockId, blockId, this);
    }

    private void reload(String blockId) {
        for (AggregationConfigBean.AppBlockConfig blockConfig : mConfig.thirdBlockList) {
            if (blockConfig.blockId.equals(blockId)) {
                preload(blockConfig);
            }
        }
    }

    @Override
    public void onAdLoaded(String blockId) {
        mListener.onAdsReady(blockId);
    }

    @Override
    public void onAdLoadFailed(String blockId, MobgiAdsError error, String message) {
        LogUtil.w(TAG, "The platform " + mPlatformNames.get(blockId) + " of the block " + blockId + " failed to load: " + message);
        preloadNext(blockId);
    }

    @Override
    public void onVideoStarted(String blockId, String platformName) {
        String name = mPlatformNames.get(blockId);
        CacheManager.get().savePlatformShowNum(blockId, name, CacheManager.get().getPlatformShowNum(blockId, name) + 1);
        mListener.onAdsPresent(blockId);
    }

    @Override
    public void onVideoClicked(String blockId) {
        mListener.onAdsClick(blockId);
    }

    @Override
    public void onVideoFinished(String blockId, boolean rewarded) {
        mListener.onAdsDismissed(blockId, rewarded ? MobgiAds.FinishState.COMPLETED : MobgiAds.FinishState.SKIPPED);
        reload(blockId);
    }

    @Override
    public void onPlayFailed(String blockId) {
        mListener.onAdsFailure(blockId, MobgiAdsError.THIRD_PARTY_ERROR, "Failed to play the video AD.");
        reload(blockId);
    }

    @Override
    public void onUnlockPlatform(int state) {
        LogUtil.d(TAG, "Unlock the platform, state " + state);
    }
}
