/*
 * loadAd uses the banner config if ConfigManager already holds one; otherwise it asks for a
 * refresh through a callback that carries the block id, activity and listener. realLoad turns the
 * config's beans for the block into platform objects, cached by platform id. It lets
 * BannerChooseStrategy pick one and loads it into the block's view, which is cached per block and
 * per activity.
 */
package com.mobgi.core.banner;

import android.app.Activity;

import com.mobgi.MobgiBannerAd;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.banner.bean.BannerPlatformBean;
import com.mobgi.core.banner.config.BannerConfigProcessor;
import com.mobgi.core.banner.strategy.BannerChooseStrategy;
import com.mobgi.platform.banner.BaseBannerPlatform;
import com.mobgi.platform.banner.MobgiBanner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BannerRefreshLoadCallback;

/**
 * Loads a banner AD of a block: refreshes the banner config once a session, chooses a platform of the block and
 * loads it into the block's banner view.
 */
public class BannerStrategy {
    private static final String TAG = "MobgiAds_BannerStrategy";
    private static final BannerStrategy sInstance = new BannerStrategy();

    private final BannerChooseStrategy mChooseStrategy = new BannerChooseStrategy();
    /**
     * Keyed by BaseBannerPlatform.generateId(appKey, blockId), the same id the normal strategy
     * uses for its probabilities, so one object serves every load.
     */
    private final Map<String, BaseBannerPlatform> mPlatforms = new ConcurrentHashMap<>();
    /**
     * One banner view per block id.
     */
    private final Map<String, BaseBannerView> mBannerViews = new ConcurrentHashMap<>();

    public static BannerStrategy get() {
        return sInstance;
    }

    public void loadAd(String adId, Activity activity, MobgiBannerAd.AdLoadListener listener) {
        if (BannerConfigProcessor.get().hasConfig()) {
            realLoad(adId, activity, listener, false);
        } else {
            BannerConfigProcessor.get().refresh(new BannerRefreshLoadCallback(this, adId, activity, listener));
        }
    }

    /**
     * configRefreshed true pushes every block's beans into the choose strategy; false keeps
     * whatever config it already holds.
     */
    public void realLoad(String adId, Activity activity, MobgiBannerAd.AdLoadListener listener, boolean configRefreshed) {
        Map<String, Set<BannerPlatformBean>> blocks = BannerConfigProcessor.get().getPlatformBeans();
        if (configRefreshed) {
            for (Set<BannerPlatformBean> beans : blocks.values()) {
                mChooseStrategy.refreshConfig(beans);
            }
        }
        Set<BaseBannerPlatform> platforms = new HashSet<>();
        Set<BannerPlatformBean> beans = blocks.get(adId);
        // An unknown block gives an empty set, so choose gets no platform and the load fails with
        // 10003.
        for (BannerPlatformBean bean : beans == null ? new HashSet<BannerPlatformBean>() : beans) {
            String id = BaseBannerPlatform.generateId(bean.getThirdAppKey(), bean.getThirdBlockId());
            if (!mPlatforms.containsKey(id)) {
                // Only "Mobgi" entries are built; other names are logged and skipped on every
                // load.
                if (!"Mobgi".equals(bean.getThirdPartyName())) {
                    LogUtil.w(TAG, "Can not find banner AD platform " + bean.getThirdPartyName());
                    continue;
                }
                mPlatforms.put(id, new MobgiBanner(bean.getThirdAppKey(), bean.getThirdBlockId()));
            }
            platforms.add(mPlatforms.get(id));
        }
        BaseBannerPlatform platform = mChooseStrategy.choose(platforms);
        if (platform == null) {
            LogUtil.w(TAG, "There is no banner AD platform for the block " + adId);
            listener.onAdLoadFailed(adId, 10003, "No platform is available.");
            return;
        }
        BaseBannerView bannerView = mBannerViews.get(adId);
        // A view built for another activity is replaced, since a view is tied to the context it
        // was made with.
        if (bannerView == null || bannerView.getContext() != activity) {
            bannerView = new BaseBannerView(activity);
            mBannerViews.put(adId, bannerView);
        }
        platform.load(activity, adId, bannerView, listener);
    }
}
