/*
 * The SDK's run-mode enum, plus mutable static settings: root paths for image, native, video and
 * HTML AD files, and a flag.
 */
package com.mobgi;

public class MobgiAdsConfig {
    public enum Mode {
        MODE_TEST,
        MODE_RELEASE
    }

    public static String AD_IMAGE_ROOT_PATH;
    public static String AD_NATIVE_ROOT_PATH;
    public static String AD_NATIVE_PLATFORM_PATH;
    public static String AD_VIDEO_ROOT_PATH;
    public static String AD_HTML_ROOT_PATH;
    public static boolean mintegralStatus;
}
