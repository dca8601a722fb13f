/*
 * Derives local file names and folders from AD URLs and unpacks a downloaded HTML zip into its
 * folder.
 */
package com.mobgi.adutil.utils;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IdsUtil {
    private static final String TAG = "MobgiAds_IdsUtil";

    public static String getFileAllNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The folder the downloaded zip of the url is unpacked into.
     */
    public static String getHtmlDir(String url) {
        String name = getFileAllNameByUrl(url);
        // Drops the last extension, so "card.zip" becomes the folder AD_HTML_ROOT_PATH + "card/".
        return MobgiAdsConfig.AD_HTML_ROOT_PATH + name.substring(0, name.lastIndexOf('.')) + "/";
    }

    public static void unzip(String url) {
        File dir = new File(getHtmlDir(url));
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(MobgiAdsConfig.AD_HTML_ROOT_PATH + getFileAllNameByUrl(url)))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(dir, entry.getName());
                // Entries whose canonical path lies outside the folder, such as "../x", are
                // skipped. The trailing separator stops a sibling such as "card2" from matching
                // the prefix "card".
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // On failure, the entries written so far stay in place.
            LogUtil.e(TAG, "Failed to unzip " + url + ", " + e);
        }
    }
}
