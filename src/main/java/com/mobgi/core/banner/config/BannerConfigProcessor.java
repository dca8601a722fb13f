/*
 * Loads banner config through ConfigManager under ad type 3 and rebuilds, on each call, a map from
 * block id to that block's platform beans. App keys are looked up by third-party name in the
 * config's app list. Each block's prior and general entries are tagged with a strategy type.
 */
package com.mobgi.core.banner.config;

import com.mobgi.core.banner.bean.BannerPlatformBean;
import com.mobgi.core.banner.strategy.StrategyType;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BannerConfigRequestCallback;
import unnamed.StrategyTypeMapPriorFirst;

/**
 * Loads the banner config (type 3) and turns it into the platform beans of each block.
 */
public class BannerConfigProcessor {
    /**
     * Key of the banner config in ConfigManager.
     */
    public static final int AD_TYPE = 3;
    private static final BannerConfigProcessor sInstance = new BannerConfigProcessor();

    public interface RefreshCallback {
        void onComplete();

        void onError(int errorCode, String errorMsg);
    }

    public static BannerConfigProcessor get() {
        return sInstance;
    }

    public boolean hasConfig() {
        // True as soon as ConfigManager holds a network config for this type.
        return ConfigManager.get().getNetworkConfig(AD_TYPE) != null;
    }

    public void refresh(RefreshCallback callback) {
        // The wrapper callback passes the load result on to callback.
        ConfigManager.get().loadConfig(AD_TYPE, new BannerConfigRequestCallback(this, callback));
    }

    /**
     * The platform beans of each of our blocks, prior and normal ones.
     */
    public Map<String, Set<BannerPlatformBean>> getPlatformBeans() {
        Map<String, Set<BannerPlatformBean>> blocks = new HashMap<>();
        AggregationConfigBean.RealConfig config = ConfigManager.get().getNetworkConfig(AD_TYPE);
        if (config == null) {
            // No config gives an empty map, so every block then has no platforms.
            return blocks;
        }
        Map<String, String> appKeys = new HashMap<>();
        for (AggregationConfigBean.ThirdPartyAppInfo appInfo : config.thirdPartyAppInfo) {
            // A name listed twice keeps the last app key; a name not listed gives a bean with a
            // null app key.
            appKeys.put(appInfo.thirdPartyName, appInfo.thirdPartyAppkey);
        }
        for (AggregationConfigBean.AppBlockConfig block : config.thirdBlockList) {
            Set<BannerPlatformBean> beans = new HashSet<>();
            for (StrategyType type : StrategyType.values()) {
                List<AggregationConfigBean.BlockConfig> configs;
                // For each strategy type, a switch-map value of 1 takes the block's prioritConfig,
                // and any other value takes generalConfigs; each bean carries the type it was read
                // for.
                switch (StrategyTypeMapPriorFirst.STRATEGY_TYPE_SWITCH_MAP[type.ordinal()]) {
                    case 1:
                        configs = block.prioritConfig;
                        break;
                    default:
                        configs = block.generalConfigs;
                }
                for (AggregationConfigBean.BlockConfig platform : configs) {
                    // The entry's rate becomes the probability and its index the priority.
                    beans.add(new BannerPlatformBean(type, platform.thirdPartyName, appKeys.get(platform.thirdPartyName),
                            platform.thirdPartyBlockId, platform.rate, platform.index));
                }
            }
            // A block id that occurs twice keeps the beans of its last occurrence.
            blocks.put(block.blockId, beans);
        }
        return blocks;
    }
}
