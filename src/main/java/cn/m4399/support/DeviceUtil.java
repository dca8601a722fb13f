/*
 * Reads device identifiers and the last network location through the context in
 * AppContextProvider, which must be initialised first. The location, IMSI, IMEI and MAC getters
 * turn a missing value or a runtime failure into zeros or an empty string instead of throwing.
 */
package cn.m4399.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.UUID;

@SuppressLint({"HardwareIds", "MissingPermission"})
public final class DeviceUtil {
    private static Context context() {
        return AppContextProvider.getAppContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Latitude, longitude and accuracy of the last known location, zeros when unknown.
    public static double[] getLocation() {
        try {
            LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is asked, and only for a cached fix, so no new location
            // request is started.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                return new double[]{location.getLatitude(), location.getLongitude(), location.getAccuracy()};
            }
        } catch (RuntimeException e) {
            // Covers a SecurityException when location permission is missing; the failure is only
            // logged.
            Logger.v("No location: %s", e.getMessage());
        }
        return new double[3];
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUniqueId() {
        // A name-based UUID is the MD5-derived version 3 form, so the same id, brand and model
        // always give the same string. An empty Android id still yields a value from brand and
        // model.
        return UUID.nameUUIDFromBytes((getAndroidId() + Build.BRAND + Build.MODEL).getBytes()).toString();
    }

    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImei() {
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            // If wlan0 is missing or has no hardware address, the result is an empty string.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                // Bytes become colon-separated lowercase hex pairs; for example {0x0a, 0x1b} gives
                // "0a:1b".
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private DeviceUtil() {
    }
}
