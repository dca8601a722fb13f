/*
 * Startup: initializes payment, then loads the notice web dialog only when the NoticeUrl config
 * value is non-empty, then loads the XYX config.
 */
package com.vigame;

import com.lanreLio.PayManagerNative;
import com.libVigame.CoreManager;
import com.vigame.xyx.XYXNative;

public class CoreNative {
    public static void init() {
        PayManagerNative.init();
        String notice = Notice.getUrl();
        if (!notice.isEmpty()) {
            CoreManager.getInstance().loadWebDialog(notice);
        }
        XYXNative.loadConfig();
    }
}
