/*
 * Counts how often each ad block, and each platform within a block, has been shown today. The
 * counts are kept as strings in ACache under keys that carry the current date. A new day yields
 * new keys, so reads fall back to zero without anything being cleared.
 */
package com.mobgi.core.cache;

import com.mobgi.core.ClientProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CacheManager {
    private static final CacheManager sInstance = new CacheManager();

    public static CacheManager get() {
        return sInstance;
    }

    private String dailyKey(String name) {
        // Block b1 with platform P gives show_num_<yyyyMMdd>_b1_P; Locale.US keeps the date digits
        // Western on any device.
        return "show_num_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "_" + name;
    }

    private int getShowNum(String name) {
        String num = ACache.get(ClientProperties.sApplicationContext).getAsString(dailyKey(name));
        // A missing key reads as 0; a stored value that is not an integer makes parseInt throw.
        return num == null ? 0 : Integer.parseInt(num);
    }

    private void saveShowNum(String name, int num) {
        ACache.get(ClientProperties.sApplicationContext).put(dailyKey(name), String.valueOf(num));
    }

    public int getBlockShowNum(String blockId) {
        return getShowNum(blockId);
    }

    public void saveBlockShowNum(String blockId, int num) {
        saveShowNum(blockId, num);
    }

    public int getPlatformShowNum(String blockId, String platformName) {
        return getShowNum(blockId + "_" + platformName);
    }

    public void savePlatformShowNum(String blockId, String platformName, int num) {
        saveShowNum(blockId + "_" + platformName, num);
    }
}
