/*
 * Reads the active network from the app context's ConnectivityManager to tell whether any network,
 * or Wi-Fi, is connected, and checks that an activity is still usable.
 */
package cn.m4399.support;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public final class NetworkUtil {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContextProvider.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Can be null when no network is active, which the callers check.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isActivityValid(Activity activity) {
        // isDestroyed needs API level 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Connected mobile data and no network both give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // Toasts when there is no network.
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable()) {
            return true;
        }
        Toast.makeText(context, ResourceLookup.stringId("m4399ad_error_no_network"), Toast.LENGTH_SHORT).show();
        return false;
    }

    private NetworkUtil() {
    }
}
