/*
 * Opens the privacy policy page in GameHelper's dialog web view, choosing the page by the company
 * index passed as query parameter t.
 */
package com.libExtention;

import com.google.extra.GameHelper;
import com.libVigame.VigameLoader;

public class ProtocolUtil {
    public static void openPrivacyPolicy() {
        String url = "http://pro.privacy.example/pro/statement.html?t=" + VigameLoader.getCompanyIndex();
        GameHelper.getInstance().openDialogWebView(url, "《隐私政策》", "");
    }
}
