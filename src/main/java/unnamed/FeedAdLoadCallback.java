/*
 * Listens for feed ad results on one block of a FeedAdStrategy. Loaded ads go to postLoadSuccess
 * with the block key and third-party name. On error it first decrements the block's counter in
 * mFailCallbackLockMap while holding strategy.callbackLock, then reports the failure through
 * onPlatformLoadFailure.
 */
package unnamed;

import com.mobgi.ads.api.FeedAdLoadListener;
import com.mobgi.ads.api.MobgiFeedAd;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.strategy.FeedAdStrategy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedAdLoadCallback implements FeedAdLoadListener {

    final FeedAdStrategy strategy;
    final String blockKey;
    final AggregationConfigBean.BlockConfig blockConfig;

    public FeedAdLoadCallback(FeedAdStrategy strategy, String blockKey, AggregationConfigBean.BlockConfig blockConfig) {
        this.strategy = strategy;
        this.blockKey = blockKey;
        this.blockConfig = blockConfig;
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        // 需要临界区保护
        synchronized (strategy.callbackLock) {
            // An entry for blockKey must already exist; otherwise get returns null and
            // decrementAndGet throws NullPointerException.
            AtomicInteger count = strategy.mFailCallbackLockMap.get(blockKey);
            count.decrementAndGet();
            strategy.mFailCallbackLockMap.put(blockKey, count);
        }

        // This runs after the lock is released, when the counter already holds the decremented
        // value.
        strategy.onPlatformLoadFailure(blockKey, blockConfig.thirdPartyName, errorCode, errorMsg);
    }

    @Override
    public void onAdLoaded(List<MobgiFeedAd> mobgiFeedAds) {
        strategy.postLoadSuccess(blockKey, blockConfig.thirdPartyName, mobgiFeedAds);
    }
}
