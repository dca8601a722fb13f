package com.google.extra.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.libVigame.VigameLoader;

public class Utils {
    public static String getAppName() {
        Context context = VigameLoader.getApplication();
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Returns 0 with no connected network, 1 on Wi-Fi, and 2 for any other connected type such as
     * mobile data.
     */
    public static int get_net_state() {
        ConnectivityManager manager = (ConnectivityManager) VigameLoader.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
