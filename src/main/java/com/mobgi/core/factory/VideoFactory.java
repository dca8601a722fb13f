/*
 * Maps a platform name to a new video platform object, giving a fresh instance on each call.
 */
package com.mobgi.core.factory;

import com.mobgi.platform.video.BaiduVideo;
import com.mobgi.platform.video.BaseVideoPlatform;
import com.mobgi.platform.video.GDTVideo;
import com.mobgi.platform.video.MintegralVideo;
import com.mobgi.platform.video.MobgiVideo;
import com.mobgi.platform.video.OnewayVideo;
import com.mobgi.platform.video.ToutiaoVideo;
import com.mobgi.platform.video.UniplayVideo;
import com.mobgi.platform.videonative.Mobgi_YSVideo;

public class VideoFactory {
    private static final VideoFactory sInstance = new VideoFactory();

    public static VideoFactory getInstance() {
        return sInstance;
    }

    /**
     * Matching is exact and case-sensitive: eight names give a platform and anything else gives
     * null. A null name throws NullPointerException, because switching on a String calls its
     * hashCode.
     */
    public BaseVideoPlatform createPlatform(String name) {
        switch (name) {
            case "Mobgi":
                return new MobgiVideo();
            case "Baidu":
                return new BaiduVideo();
            case "GDT":
                return new GDTVideo();
            case "Mobvista":
                return new MintegralVideo();
            case "Oneway":
                return new OnewayVideo();
            case "Toutiao":
                return new ToutiaoVideo();
            case "Uniplay":
                return new UniplayVideo();
            case "Mobgi_YS":
                return new Mobgi_YSVideo();
            default:
                return null;
        }
    }
}
