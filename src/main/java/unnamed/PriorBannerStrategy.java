/*
 * Picks a banner platform by configured priority. refreshConfig fills a map from platform id to
 * priority, and choose returns the available platform whose id has the highest priority in that
 * map. Both methods share that map, so choose can only pick platforms whose config was loaded
 * beforehand. Ids are built from the third-party app key and block id through
 * BaseBannerPlatform.generateId.
 */
package unnamed;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.banner.bean.BannerPlatformBean;
import com.mobgi.core.banner.strategy.BannerChooseStrategy;
import com.mobgi.core.banner.strategy.StrategyType;
import com.mobgi.platform.banner.BaseBannerPlatform;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PriorBannerStrategy implements BannerChooseStrategy.Strategy {

    private static final String TAG = "MobgiAds_PriorBannerStrategy";
    /**
     * refreshConfig adds or overwrites entries, and nothing in this class removes them, so ids
     * from earlier configs stay.
     */
    private Map<String, Integer> platformPriorities = new HashMap<>();

    private String generatePlatformId(String appKey, String blockId) {
        return BaseBannerPlatform.generateId(appKey, blockId);
    }

    @Override
    public BaseBannerPlatform choose(Set<BaseBannerPlatform> availablePlatforms) {
        BaseBannerPlatform pickChannel = null;
        // Starting at -1 means a platform needs priority 0 or more to be picked; if none
        // qualifies, choose returns null.
        int tempPriority = -1;
        for (BaseBannerPlatform baseBannerPlatform : availablePlatforms) {
            Integer priority = this.platformPriorities.get(baseBannerPlatform.getId());
            // Platforms with no stored priority are skipped, and the strict comparison keeps the
            // first one seen on a tie. Example: priorities 3, 5, 5 in iteration order pick the
            // second.
            if (priority == null || priority <= tempPriority) {
                continue;
            }
            pickChannel = baseBannerPlatform;
            tempPriority = priority;
        }
        return pickChannel;
    }

    @Override
    public StrategyType getType() {
        return StrategyType.Prior;
    }

    @Override
    public void refreshConfig(Set<BannerPlatformBean> configSet) {
        for (BannerPlatformBean config : configSet) {
            // Configs of another strategy type are logged and ignored.
            if (config.getType() != StrategyType.Prior) {
                LogUtil.w(TAG, "Config's type is not Prior");
                continue;
            }
            String appKey = config.getThirdAppKey();
            String blockId = config.getThirdBlockId();
            // A probability of exactly -1 skips the config, leaving any earlier priority for that
            // id in place.
            if (config.getProbability() == -1d) {
                continue;
            }
            int prior = config.getPriority();
            String id = generatePlatformId(appKey, blockId);
            platformPriorities.put(id, prior);
        }
    }
}
