package cn.m4399.ad.model.material;

import android.text.TextUtils;

import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.provider.AdProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.NetworkUtil;
import cn.m4399.support.Result;
import cn.m4399.support.ResourceLookup;

/**
 * Loads ads from the locally preloaded ones, falling back to a request to the server.
 */
public class AdPreloader {
    /**
     * This is static, so one record is shared by every instance and holds only the last request.
     */
    private static LatestAdRecord latestAd;

    AdArchetype archetype;
    AdLoader.Listener mListener;

    /**
     * The 2000 ms cool-down applies only to a repeat of the last unit. For example, A at t=0 and A
     * at t=1500 is refused. But A, then B at 1500, then A again at once is allowed, because the
     * record now holds B.
     */
    private boolean isCoolDownOver(String adUnitId) {
        return latestAd == null
                || !latestAd.adUnitId.equals(adUnitId)
                || System.currentTimeMillis() - latestAd.requestedAt >= 2000;
    }

    /**
     * The checks run in order, and the first failure wins: not initialised gives 16, empty unit
     * gives 15, no network gives 199.
     */
    private Result<Void> checkPreconditions(String adUnitId) {
        if (!AdSdk.getInstance().isInited()) {
            return new Result<>(16, false,
                    ResourceLookup.stringId("m4399ad_error_not_initialed"));
        }

        if (TextUtils.isEmpty(adUnitId)) {
            return new Result<>(15, false,
                    ResourceLookup.stringId("m4399ad_error_ad_unit_null"));
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return new Result<>(199, false, ResourceLookup.stringId("m4399ad_error_no_network"));
        }

        return Result.OK;
    }

    private void requestAdFromServer() {
        AdProvider provider = new AdProvider();
        // Send request to the server in case of miss local bids.
        provider.requestAds(archetype.transform(), archetype, new ServerAdCallback(this));
    }

    public void clear() {
        archetype = null;
        mListener = null;
    }

    // Load ad from local or server by specified params.
    public void loadAd(AdPrototype proto, AdLoader.Listener listener, boolean localOnly) {
        // proto must be an AdArchetype, or the cast throws.
        AdArchetype archetype = (AdArchetype) proto;

        // Checking if requests of the same adUnitId are too frequent.
        if (!isCoolDownOver(archetype.getAdUnitId())) {
            listener.onAdLoadFailed(ResourceLookup.getString("m4399ad_error_request_not_cool_down"));
            return;
        }

        Result<Void> pending = checkPreconditions(archetype.getAdUnitId());
        if (!pending.isSuccess()) {
            listener.onAdLoadFailed(pending.getMessage());
            return;
        }

        Advert advert = PreloadedAds.get(archetype);

        // The record is written only after the preconditions pass, so a failed call starts no
        // cool-down. It is written whether or not a local ad is found.
        latestAd = new LatestAdRecord(archetype.getAdUnitId());
        // Got an ad locally.
        Logger.v("=========> Having valid Preloaded ad %s? %s", archetype.getAdUnitId(), advert != null);
        if (advert != null) {
            listener.onAdLoaded(advert);
        } else if (!localOnly) {
            // If there's no local ad available, requesting server.
            this.mListener = listener;
            this.archetype = archetype;
            requestAdFromServer();
        } else {
            listener.onAdLoadFailed(ResourceLookup.getString("m4399ad_error_no_preloaded_ad"));
        }
    }

    // Load ad from local or server, without the cool-down check.
    public void fetchAd(AdPrototype proto, AdLoader.Listener listener) {
        // fetchAd never reads or writes latestAd, so it is never throttled and never throttles
        // loadAd.
        AdArchetype archetype = (AdArchetype) proto;

        Result<Void> pending = checkPreconditions(archetype.getAdUnitId());
        if (!pending.isSuccess()) {
            listener.onAdLoadFailed(pending.getMessage());
            return;
        }

        // If there's no local ad available, requesting server.
        Advert advert = PreloadedAds.get(archetype);

        // Got an ad locally.
        Logger.v("=========> Having valid Preloaded ad %s? %s", archetype.getAdUnitId(), advert
                != null);
        if (advert != null) {
            listener.onAdLoaded(advert);
        } else {
            this.mListener = listener;
            this.archetype = archetype;
            requestAdFromServer();
        }
    }

    /**
     * Once requesting an ad, will be recorded.
     */
    static final class LatestAdRecord {
        private final String adUnitId;
        private final long requestedAt;

        LatestAdRecord(String adUnitId) {
            this.adUnitId = adUnitId;
            this.requestedAt = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "LatestAd{" + "mLatestAdUnitId='" + adUnitId + '\'' + ", mLatestRequestAt=" + (System.currentTimeMillis() - requestedAt) + '}';
        }
    }
}
