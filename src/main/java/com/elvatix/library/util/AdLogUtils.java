package com.elvatix.library.util;

import com.elvatix.adunion.core.model.AdPosition;

public class AdLogUtils {

    public static void successLog(String tag, AdPosition position) {
        LogUtils.i(tag, "ad load success, " + position);
    }

    /**
     * Logs at error level with the failure count and index ahead of the position and message.
     */
    public static void failedLog(String tag, int failCount, int index, AdPosition position, String msg) {
        LogUtils.e(tag, "ad load failed, failCount=" + failCount + ", index=" + index + ", " + position + ", msg=" + msg);
    }
}
