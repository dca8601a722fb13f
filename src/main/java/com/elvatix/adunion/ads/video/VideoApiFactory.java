/*
 * Singleton factory that maps a position's platform name to a video adapter class and creates it
 * through AdApiFactory, cached under the position's union key. Errors are logged, and the method
 * returns null.
 */
package com.elvatix.adunion.ads.video;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.ads.video.api.VideoApi;
import com.elvatix.adunion.ads.video.impl.MobgiVideoAdapter;
import com.elvatix.adunion.ads.video.impl.Platform4VideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告的Api工厂类
 */
public class VideoApiFactory extends AdApiFactory<VideoApi> {

    private static final String TAG = "VideoApiFactory";
    private static Map<String, String> classNames = new HashMap<>();

    private VideoApiFactory() {
    }

    static {
        // Platform "2" maps to MobgiVideoAdapter and "4" to Platform4VideoAdapter; any other name
        // has no class, so Class.forName throws and createApi returns null.
        classNames.put("2", MobgiVideoAdapter.class.getName());
        classNames.put("4", Platform4VideoAdapter.class.getName());
    }

    public static VideoApiFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public VideoApi createApi(AdPosition position) {
        VideoApi api = null;
        try {
            String className = classNames.get(position.platformName);
            api = instantiate(position.getUnionKey(), className, VideoApi.class);
            LogUtils.i(TAG, "video ad instantiate success");
        } catch (Exception e) {
            LogUtils.e(TAG, "video ad instantiate failed," + e.getMessage());
        }
        return api;
    }

    /**
     * The JVM initializes the holder class once, on the first getInstance, so only one factory is
     * created.
     */
    static class Holder {
        public static final VideoApiFactory INSTANCE = new VideoApiFactory();

        private Holder() {
        }
    }
}
