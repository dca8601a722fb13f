/*
 * Derives a stable device id from the Android id, manufacturer and model, and keeps the first one
 * in private preferences. When the derived id later differs from the stored one, the change is
 * logged and handed with both values to UdidUpdateTask on the IO pool.
 */
package com.mobgi.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import unnamed.UdidUpdateTask;

public class UDIDUtil {
    public static String URL_UPDATE_UDID;

    private static final String PREFS_NAME = "mobgi_udid";

    public static String getUDID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes gives a name-based MD5 UUID; with its four dashes removed, the
        // 36-character form becomes 32 hex characters. getBytes uses the platform charset.
        String udid = UUID.nameUUIDFromBytes((androidId + Build.MANUFACTURER + Build.MODEL).getBytes()).toString().replace("-", "");
        String oldUdid = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("udid", "");
        // An empty stored value means none has been saved, so the current id is written.
        if (oldUdid.isEmpty()) {
            writeString(context, udid);
        } else if (!oldUdid.equals(udid)) {
            LogUtil.i("MobgiAds_UDIDUtil", "The udid changed from " + oldUdid + " to " + udid);
            ThreadPoolExecutorManager.getInstance().executeIo(new UdidUpdateTask(udid, oldUdid, context));
        }
        return udid;
    }

    public static void writeString(Context context, String udid) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("udid", udid).apply();
    }
}
