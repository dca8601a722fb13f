/*
 * Describes one ad slot through chained setters and turns it into two things the loading code
 * needs: a request builder filled from the targeting data, and, through the subclass, a
 * displayable ad built from server material. Each setter returns the same object, so a slot can be
 * configured in one expression before it is handed to a loader.
 */
package cn.m4399.ad.advert;

import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdPrototype;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.provider.AdRequestBuilder;

/**
 * An ad slot: its unit id, request, close mode, and the kind of ad it hatches.
 */
public abstract class AdArchetype implements AdPrototype {
    protected AdCloseMode mAdCloseMode;
    private AdRequest mAdRequest;
    private String mAdUnitId;
    private boolean mPreloadable;

    public AdArchetype withRequest(AdRequest adRequest) {
        mAdRequest = adRequest;
        return this;
    }

    public AdArchetype withUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    public AdArchetype withCloseMode(AdCloseMode closeMode) {
        mAdCloseMode = closeMode;
        return this;
    }

    public AdArchetype withPreloadable(boolean preloadable) {
        mPreloadable = preloadable;
        return this;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public AdCloseMode getCloseMode() {
        return mAdCloseMode;
    }

    public boolean isPreloadable() {
        return mPreloadable;
    }

    /**
     * Copies user id, gender, year of birth and keywords into a fresh builder; with no request
     * set, the builder comes back empty.
     */
    public AdRequestBuilder transform() {
        AdRequestBuilder builder = new AdRequestBuilder();
        if (mAdRequest != null) {
            builder.setUserId(mAdRequest.getUserId());
            builder.setGender(mAdRequest.getGender());
            builder.setYearOfBirth(mAdRequest.getYearOfBirth());
            builder.setKeywords(mAdRequest.getKeywords());
        }
        return builder;
    }

    public abstract Advert incubate(AdMaterial material);
}
