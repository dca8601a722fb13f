/*
 * Shows the web dialog that CoreNative.init loads, and exposes its source, the NoticeUrl config
 * value.
 */
package com.vigame;

import com.libVigame.CoreManager;
import com.libVigame.VigameLoader;

public class Notice {
    public static void open() {
        CoreManager.getInstance().showWebDialog();
    }

    public static String getUrl() {
        return VigameLoader.getConfig("NoticeUrl");
    }
}
