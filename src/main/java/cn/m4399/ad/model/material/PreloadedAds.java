package cn.m4399.ad.model.material;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.Advert;

import java.util.HashMap;
import java.util.Map;

/**
 * Ads of preloadable archetypes that are loaded and not shown yet, by ad unit id.
 */
public final class PreloadedAds {
    private static final Map<String, Advert> ads = new HashMap<>();

    static Advert get(AdArchetype archetype) {
        return ads.get(archetype.getAdUnitId());
    }

    static void put(AdArchetype archetype, Advert advert) {
        if (archetype.isPreloadable()) {
            ads.put(archetype.getAdUnitId(), advert);
        }
    }

    public static void remove(Advert advert) {
        ads.values().remove(advert);
    }

    private PreloadedAds() {
    }
}
