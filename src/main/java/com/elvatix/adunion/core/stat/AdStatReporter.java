/*
 * Reports ad events by sending one GET per event to a fixed stat URL. The query carries the event
 * name, the current appId, platform, position ID and ad type. The three public methods only choose
 * the event name. report builds the URL on the caller's thread and sends it on a single background
 * thread, so requests go out one at a time in call order.
 */
package com.elvatix.adunion.core.stat;

import android.net.Uri;

import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 *     desc   : reports the ad events (request, show, click) to the AdUnion stat server.
 * </pre>
 */
public class AdStatReporter {

    private static final String TAG = "AdStatReporter";
    private static final String STAT_URL = "https://adunion.example/adunion/stat";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void statAdRequestEvent(AdPosition position, String adType) {
        report("request", position, adType);
    }

    public static void statAdShowEvent(AdPosition position, String adType) {
        report("show", position, adType);
    }

    public static void statAdClickEvent(AdPosition position, String adType) {
        report("click", position, adType);
    }

    private static void report(String event, AdPosition position, String adType) {
        // The URL is built before queuing, so the appId is the one current at call time. Uri
        // encodes each value, e.g. a space becomes %20.
        final String url = Uri.parse(STAT_URL).buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("appId", PlatformDataManager.getAppId())
                .appendQueryParameter("platform", position.platformName)
                .appendQueryParameter("positionId", position.positionId)
                .appendQueryParameter("adType", adType)
                .build().toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getResponseCode is what sends the request. Only the status is logged and the
                    // body is not read.
                    LogUtils.i(TAG, "stat " + url + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    LogUtils.e(TAG, "stat failed, " + e.getMessage());
                }
            }
        });
    }
}
