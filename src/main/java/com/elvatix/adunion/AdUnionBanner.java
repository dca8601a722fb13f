/*
 * Loads a banner for one posId by looking up its config entry under ad type "1". It passes the
 * first position whose platformName is "1" to BannerAd. Lookup failures go to the same banner
 * listener.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.banner.impl.BannerAd;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

import unnamed.AdLoader;

public class AdUnionBanner implements AdLoader {

    private final Activity activity;
    private final String posId;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Looks up the key "1_" + posId in PlatformDataManager. The result is null before a
        // successful config load or when the posId is unknown.
        AdPositionMeta meta = PlatformDataManager.getAdPositionMeta("1", posId);
        if (meta == null) {
            listener.onBannerFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // Only the first matching entry is loaded, because the return ends the scan. Leaving the
        // loop means no entry matched, even when the list is empty.
        for (AdPosition position : meta.adPositionList) {
            if ("1".equals(position.platformName)) {
                new BannerAd().loadBanner(activity, position, listener);
                return;
            }
        }
        listener.onBannerFailed(AdErrorMessages.getNoPlatformFound(posId));
    }
}
