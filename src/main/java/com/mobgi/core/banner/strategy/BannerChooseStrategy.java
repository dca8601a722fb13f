/*
 * Splits a block's platform beans by strategy type into a prior and a normal strategy. It then
 * chooses among the platforms on offer by asking the prior strategy first and the normal one
 * second. The first non-null choice is logged and returned; null means neither strategy chose any
 * platform.
 */
package com.mobgi.core.banner.strategy;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.banner.bean.BannerPlatformBean;
import com.mobgi.platform.banner.BaseBannerPlatform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.PriorBannerStrategy;
import unnamed.StrategyTypeMapNormalFirst;

/**
 * Chooses the banner platform of a block: the prior platform with the highest priority, else one of the normal
 * platforms by their probability.
 */
public class BannerChooseStrategy {
    private static final String TAG = "MobgiAds_BannerChooseStrategy";

    public interface Strategy {
        BaseBannerPlatform choose(Set<BaseBannerPlatform> availablePlatforms);

        StrategyType getType();

        void refreshConfig(Set<BannerPlatformBean> configSet);
    }

    private final Strategy mPriorStrategy = new PriorBannerStrategy();
    private final Strategy mNormalStrategy = new NormalBannerStrategy();

    public void refreshConfig(Set<BannerPlatformBean> configSet) {
        Set<BannerPlatformBean> normalSet = new HashSet<>();
        Set<BannerPlatformBean> priorSet = new HashSet<>();
        for (BannerPlatformBean config : configSet) {
            // A switch-map value of 1 goes to the normal set and 2 to the prior set; beans of any
            // other value are dropped.
            switch (StrategyTypeMapNormalFirst.STRATEGY_TYPE_SWITCH_MAP[config.getType().ordinal()]) {
                case 1:
                    normalSet.add(config);
                    break;
                case 2:
                    priorSet.add(config);
                    break;
            }
        }
        mNormalStrategy.refreshConfig(normalSet);
        mPriorStrategy.refreshConfig(priorSet);
    }

    public BaseBannerPlatform choose(Set<BaseBannerPlatform> availablePlatforms) {
        // Prior first: the normal strategy is asked only when the prior one returns null.
        for (Strategy strategy : new Strategy[]{mPriorStrategy, mNormalStrategy}) {
            BaseBannerPlatform platform = strategy.choose(availablePlatforms);
            if (platform != null) {
                LogUtil.d(TAG, "The " + strategy.getType() + " strategy chooses the platform " + platform.getId());
                return platform;
            }
        }
        return null;
    }

    private static class NormalBannerStrategy implements Strategy {
        /**
         * Platform id to weight, gathered from every refreshConfig call and never cleared. When
         * BannerStrategy refreshes each block in turn, all blocks share one map, and a later entry
         * with the same id overwrites the earlier one.
         */
        private final Map<String, Double> platformProbabilities = new HashMap<>();

        @Override
        public BaseBannerPlatform choose(Set<BaseBannerPlatform> availablePlatforms) {
            Map<BaseBannerPlatform, Double> candidates = new HashMap<>();
            double total = 0;
            for (BaseBannerPlatform platform : availablePlatforms) {
                Double probability = platformProbabilities.get(platform.getId());
                // A platform with no weight or a non-positive weight is never picked.
                if (probability != null && probability > 0) {
                    candidates.put(platform, probability);
                    total += probability;
                }
            }
            // Weighted pick: with A at 0.2 and B at 0.6, the total is 0.8. A pick of 0.5 minus 0.2
            // gives 0.3, and minus 0.6 gives -0.3, so B is chosen. Each platform's chance is its
            // weight over the total, whatever the map order.
            double pick = Math.random() * total;
            for (Map.Entry<BaseBannerPlatform, Double> candidate : candidates.entrySet()) {
                pick -= candidate.getValue();
                if (pick < 0) {
                    return candidate.getKey();
                }
            }
            // Reached when there are no candidates: total is 0 and the loop is empty.
            return null;
        }

        @Override
        public StrategyType getType() {
            return StrategyType.Normal;
        }

        @Override
        public void refreshConfig(Set<BannerPlatformBean> configSet) {
            for (BannerPlatformBean config : configSet) {
                platformProbabilities.put(BaseBannerPlatform.generateId(config.getThirdAppKey(), config.getThirdBlockId()),
                        config.getProbability());
            }
        }
    }
}
