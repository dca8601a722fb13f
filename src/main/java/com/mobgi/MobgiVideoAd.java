/*
 * Works over three pieces of state: mConfig, mCandidates and mPlatform. The shared config request
 * fills mConfig. preload builds this block's ordered candidate queue, and preloadNext pops
 * candidates until a platform starts loading. The platform's callbacks then report ready, move on
 * to the next candidate, or count a show and rebuild the queue. The show counts stored in
 * CacheManager feed the caps that canShow enforces.
 */
package com.mobgi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.ClientProperties;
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
import java.util.Random;

/**
 * The rewarded video of a block: loads the video config (type 1) and preloads a platform of the block, the prior
 * ones by index first, then the general ones drawn by their rates; a platform that fails to load gives way to the
 * next. A video that was played to its reward is dismissed with {@link MobgiAds.FinishState#COMPLETED}; then the
 * block is preloaded again.
 */
public class MobgiVideoAd implements RequestCallback, VideoEventListener {
    private static final String TAG = "MobgiAds_MobgiVideoAd";
    /**
     * Instances waiting on the config request. A non-empty list means a request is already in
     * flight.
     */
    private static final List<RequestCallback> sConfigWaiters = new ArrayList<>();
    private static Context sConfigContext;

    private final Activity mActivity;
    private final String mBlockId;
    private final IMobgiAdsListener mListener;
    private AggregationConfigBean.RealConfig mConfig;
    private final LinkedList<AggregationConfigBean.BlockConfig> mCandidates = new LinkedList<>();
    private BaseVideoPlatform mPlatform;
    private String mPlatformName;

    public MobgiVideoAd(Activity activity, String blockId, IMobgiAdsListener listener) {
        mActivity = activity;
        mBlockId = blockId;
        mListener = listener;
        requestConfig(this);
    }

    /**
     * One config request serves the video ads created while it is in flight.
     */
    private static void requestConfig(RequestCallback waiter) {
        // Compares references. When ClientProperties holds a different context, the old waiters
        // are dropped and a new list begins.
        if (sConfigContext != ClientProperties.sApplicationContext) {
            sConfigContext = ClientProperties.sApplicationContext;
            sConfigWaiters.clear();
        }
        sConfigWaiters.add(waiter);
        // Only the first waiter starts a request. For example, three ads created before it returns
        // make a list of three, and all three get the same result.
        if (sConfigWaiters.size() > 1) {
            return;
        }
        AdConfigManager.get().requestAggregationConfig(1, new RequestCallback() {
            @Override
            public void onComplete(Object... datas) {
                // Copies and clears the list before calling out. A callback that creates a new
                // video ad therefore starts a fresh request instead of joining the finished one.
                for (RequestCallback callback : takeConfigWaiters()) {
                    callback.onComplete(datas);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                for (RequestCallback callback : takeConfigWaiters()) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    private static List<RequestCallback> takeConfigWaiters() {
        List<RequestCallback> waiters = new ArrayList<>(sConfigWaiters);
        sConfigWaiters.clear();
        return waiters;
    }

    public boolean isReady() {
        // Ready means a platform has been chosen and it reports status code 2 for this block. Any
        // other code counts as not ready.
        return mPlatform != null && mPlatform.getStatusCode(mBlockId) == 2;
    }

    public void load() {
        // Does nothing before the config arrives or while a platform is held. mPlatform goes null
        // only after every candidate has failed, so this is how a new round is started.
        if (mConfig != null && mPlatform == null) {
            preload();
        }
    }

    public void show(Activity activity) {
        if (!isReady()) {
            mListener.onAdsFailure(mBlockId, MobgiAdsError.INTERNAL_ERROR, "The video AD of the block " + mBlockId + " is not ready.");
            return;
        }
        mPlatform.show(activity, mBlockId);
    }

    @Override
    public void onComplete(Object... datas) {
        mConfig = (AggregationConfigBean.RealConfig) datas[0];
        preload();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.e(TAG, "Failed to load the video AD config, error code is " + errorCode);
        mListener.onAdsFailure(mBlockId, MobgiAdsError.CONFIG_ERROR, "Failed to load the video AD config.");
    }

    private void preload() {
        mCandidates.clear();
        // Every entry with a matching block id adds candidates. With no match the queue stays
        // empty, and preloadNext reports THIRD_PARTY_ERROR.
        for (AggregationConfigBean.AppBlockConfig blockConfig : mConfig.thirdBlockList) {
            if (!blockConfig.blockId.equals(mBlockId)) {
                continue;
            }
            List<AggregationConfigBean.BlockConfig> prior = new ArrayList<>(blockConfig.prioritConfig);
            // Sorts a copy with NewPriorityComparator, so the config's own list keeps its order.
            Collections.sort(prior, new NewPriorityComparator());
            for (AggregationConfigBean.BlockConfig config : prior) {
                if (canShow(config)) {
                    mCandidates.add(config);
                }
            }
            List<AggregationConfigBean.BlockConfig> general = new ArrayList<>();
            double weight = 0;
            for (AggregationConfigBean.BlockConfig config : blockConfig.generalConfigs) {
                if (canShow(config)) {
                    general.add(config);
                    weight += config.rate;
                }
            }
            Random random = new Random();
            // Weighted draw without replacement. With rates A=1 and B=3 (weight 4) and point 2.5,
            // subtracting A leaves 1.5, which is at least 0, so i becomes 1. That is the last
            // index, so B is taken, the weight drops to 1, and A follows. When the point runs past
            // all the others, the last element is chosen.
            while (!general.isEmpty()) {
                double point = random.nextDouble() * weight;
                int i = 0;
                while (i < general.size() - 1 && (point -= general.get(i).rate) >= 0) {
                    i++;
                }
                weight -= general.get(i).rate;
                mCandidates.add(general.remove(i));
            }
        }
        preloadNext();
    }

    private boolean canShow(AggregationConfigBean.BlockConfig config) {
        // A config is showable if it names a platform and either has no cap (showNumber 0 or less)
        // or this block has shown that platform fewer times than the cap. For example, a cap of 3
        // with 3 stored shows excludes it.
        return !TextUtils.isEmpty(config.thirdPartyName) && (config.showNumber <= 0
                || CacheManager.get().getPlatformShowNum(mBlockId, config.thirdPartyName) < config.showNumber);
    }

    private void preloadNext() {
        // Takes from the head, so prior configs are tried in sorted order before the drawn general
        // ones.
        AggregationConfigBean.BlockConfig config = mCandidates.poll();
        if (config == null) {
            mPlatform = null;
            mListener.onAdsFailure(mBlockId, MobgiAdsError.THIRD_PARTY_ERROR, "No platform of the block " + mBlockId + " has a video AD.");
            return;
        }
        AggregationConfigBean.ThirdPartyAppInfo appInfo = null;
        // The loop does not break, so if several app infos share the name, the last one is used.
        for (AggregationConfigBean.ThirdPartyAppInfo info : mConfig.thirdPartyAppInfo) {
            if (config.thirdPartyName.equals(info.thirdPartyName)) {
                appInfo = info;
            }
        }
        BaseVideoPlatform platform = VideoFactory.getInstance().createPlatform(config.thirdPartyName);
        // An unknown platform, or one with no app info, is skipped by recursing to the next
        // candidate.
        if (appInfo == null || platform == null) {
            LogUtil.w(TAG, "Can not find video AD platform " + config.thirdPartyName);
            preloadNext();
            return;
        }
        String appSecret = appInfo.thirdPartyAppsecret;
        // For names ending in _YS, the secret is wrapped in JSON with the global template show
        // time and URL. If building the JSON fails, the plain secret is passed on.
        if (config.thirdPartyName.endsWith("_YS")) {
            try {
                appSecret = new JSONObject().put("appSecret", appSecret)
                        .put("time", mConfig.globalConfig.templateShowTime)
                        .put("htmlUrl", mConfig.globalConfig.templateUrl).toString();
            } catch (JSONException e) {
                LogUtil.e(TAG, "JSON Parse exception, " + e);
            }
        }
        LogUtil.i(TAG, "Video ad of the block " + mBlockId + " choose platform " + config.thirdPartyName);
        mPlatform = platform;
        mPlatformName = config.thirdPartyName;
        platform.preload(mActivity, appInfo.thirdPartyAppkey, appSecret, config.thirdPartyBlockId, mBlockId, this);
    }

    @Override
    public void onAdLoaded(String blockId) {
        mListener.onAdsReady(mBlockId);
    }

    @Override
    public void onAdLoadFailed(String blockId, MobgiAdsError error, String message) {
        LogUtil.w(TAG, "The platform " + mPlatformName + " of the block " + mBlockId + " failed to load: " + message);
        // Moves to the next candidate. The failed platform stays in mPlatform until another one
        // replaces it or the queue runs out.
        preloadNext();
    }

    @Override
    public void onVideoStarted(String blockId, String platformName) {
        // Counts the show under this block and platform name before telling the listener. canShow
        // compares this count with showNumber.
        CacheManager.get().savePlatformShowNum(mBlockId, mPlatformName, CacheManager.get().getPlatformShowNum(mBlockId, mPlatformName) + 1);
        mListener.onAdsPresent(mBlockId);
    }

    @Override
    public void onVideoClicked(String blockId) {
        mListener.onAdsClick(mBlockId);
    }

    @Override
    public void onVideoFinished(String blockId, boolean rewarded) {
        // Any finished video, rewarded or not, starts a new round, so the next ad gets ready
        // without a call to load.
        mListener.onAdsDismissed(mBlockId, rewarded ? MobgiAds.FinishState.COMPLETED : MobgiAds.FinishState.SKIPPED);
        preload();
    }

    @Override
    public void onPlayFailed(String blockId) {
        mListener.onAdsFailure(mBlockId, MobgiAdsError.THIRD_PARTY_ERROR, "Failed to play the video AD.");
        preload();
    }

    @Override
    public void onUnlockPlatform(int state) {
        LogUtil.d(TAG, "Unlock the platform, state " + state);
    }
}
