/*
 * Builds a VideoAdLoader from the position meta looked up under "5" and the given id, starts
 * loading at once, and forwards show to that same loader.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.video.VideoAdLoader;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

public class AdUnionVideo {

    private final VideoAdLoader loader;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        loader = new VideoAdLoader(PlatformDataManager.getAdPositionMeta("5", posId));
        loader.loadVideo(activity, listener);
    }

    public void show() {
        loader.show();
    }
}
