package com.mobgi.core.factory;

import com.mobgi.platform.video.BaseVideoPlatform;
import com.mobgi.platform.video.MobgiVideo;

public class VideoFactory {
    private static final VideoFactory sInstance = new VideoFactory();

    public static VideoFactory getInstance() {
        return sInstance;
    }

    public BaseVideoPlatform createPlatform(String name) {
        switch (name) {
            case "Mobgi":
                return new MobgiVideo();
            default:
                return null;
        }
    }
}
