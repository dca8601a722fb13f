package com.elvatix.adunion.exception;

public class AdErrorMessages {

    public static String getAdLoadFailedMessage(String adType, String msg) {
        return adType + " ad load failed, msg=" + msg;
    }

    /**
     * Puts the numeric code between type and message, so ("splash", 3, "x") gives "splash ad load
     * failed, code=3, msg=x".
     */
    public static String getAdLoadFailedMessage(String adType, int code, String msg) {
        return adType + " ad load failed, code=" + code + ", msg=" + msg;
    }

    public static String getPlatformNoAd(String className) {
        return "platform SDK class " + className + " not found";
    }

    public static String getNoPlatformFound(String platformName) {
        return "no ad platform found for " + platformName;
    }
}
