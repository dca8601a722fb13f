/*
 * Builds the platform list for a block from its priority configs, then its general ones, skipping
 * any config whose platform name is not the single supported one. Platform objects are cached by
 * third-party block id, so two blocks, or two calls, that name the same id share one object.
 */
package com.mobgi.core.strategy;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigContainer;
import com.mobgi.platform.nativead.AbstractFixedNativePlatform;
import com.mobgi.platform.nativead.MobgiFixedNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fixed native platforms of the config, one for each third-party block.
 */
public class FixedNativeAdPlatformPool {
    private static final String TAG = "MobgiAds_FixedNativeAdPlatformPool";

    private final ConfigContainer mConfig;
    private final Map<String, AbstractFixedNativePlatform> mPlatforms = new ConcurrentHashMap<>();

    public FixedNativeAdPlatformPool(ConfigContainer config) {
        mConfig = config;
    }

    public List<AbstractFixedNativePlatform> getPlatformList(String blockId) {
        List<AbstractFixedNativePlatform> list = new ArrayList<>();
        AggregationConfigBean.AppBlockConfig block = mConfig.getBlockConfig(blockId);
        // An unknown block gives an empty list, not null.
        if (block == null) {
            return list;
        }
        List<AggregationConfigBean.BlockConfig> configs = new ArrayList<>(block.prioritConfig);
        configs.addAll(block.generalConfigs);
        for (AggregationConfigBean.BlockConfig config : configs) {
            if (!"Mobgi".equals(config.thirdPartyName)) {
                LogUtil.w(TAG, "Can not find fixed native AD platform " + config.thirdPartyName);
                continue;
            }
            // The cache key is the third-party block id, not the block id: blocks b1 and b2 that
            // both list id X get the same platform.
            AbstractFixedNativePlatform platform = mPlatforms.get(config.thirdPartyBlockId);
            if (platform == null) {
                platform = new MobgiFixedNative(config.thirdPartyBlockId);
                mPlatforms.put(config.thirdPartyBlockId, platform);
            }
            list.add(platform);
        }
        return list;
    }
}
