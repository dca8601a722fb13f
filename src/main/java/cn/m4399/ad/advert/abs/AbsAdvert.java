/*
 * Opens a full-screen ad page and lets that page find the ad through one static slot. show takes
 * the ad out of the preload cache, stores the listener, marks the ad as the one on screen and
 * starts the page with the material as an extra; dismiss releases both.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.Intent;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.PreloadedAds;

import java.io.Serializable;

/**
 * An ad shown on a page of its own; the page reaches the ad on screen through {@link #getShowing()}.
 */
public abstract class AbsAdvert implements Advert {
    private static AbsAdvert showing;

    AdArchetype archetype;
    AdMaterial material;
    private AdListener mListener;

    public static AbsAdvert getShowing() {
        return showing;
    }

    public AdListener getListener() {
        return mListener;
    }

    public AdCloseMode getCloseMode() {
        return archetype.getCloseMode();
    }

    @Override
    public void dismiss() {
        // Cleared only when this ad is the one on screen, so a later ad's slot stays intact.
        if (showing == this) {
            showing = null;
        }
        mListener = null;
    }

    @Override
    public void show(Activity activity, AdListener l) {
        PreloadedAds.remove(this);
        mListener = l;
        showing = this;
        activity.startActivity(new Intent(activity, getActivityClass(activity))
                .putExtra("ad_material", (Serializable) material));
    }

    abstract Class<? extends Activity> getActivityClass(Activity activity);
}
