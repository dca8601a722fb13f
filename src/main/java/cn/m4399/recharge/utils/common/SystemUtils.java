/*
 * Reads the phone number and subscriber id through TelephonyManager, returning an empty string
 * when the value is null or the call throws, such as when a permission is missing.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {
    public static String getTelNum(Context context) {
        try {
            String num = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return num == null ? "" : num;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
