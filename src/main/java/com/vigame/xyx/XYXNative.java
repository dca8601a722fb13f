/*
 * Downloads a promotion list for this app's package on a new background thread for each loadConfig
 * call, parses its items array into XYXItem objects and publishes them as a new XYXConfig. Until a
 * load succeeds, getConfig returns the initial XYXConfig built with a null list; a failed load
 * only logs and keeps the previous config.
 */
package com.vigame.xyx;

import android.util.Log;

import com.libVigame.VigameLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class XYXNative {
    private static final String TAG = "XYXNative";
    private static final String URL_CONFIG = "https://vigame.example/xyx/config?pkg=";

    /**
     * volatile so the config published by the loader thread is seen by callers of getConfig.
     */
    private static volatile XYXConfig config = new XYXConfig(null);

    public static void loadConfig() {
        final String pkg = VigameLoader.getApplication().getPackageName();
        new Thread(() -> {
            try (InputStream in = new URL(URL_CONFIG + pkg).openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream; the loop also stops on a 0 return.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                // Decoded as UTF-8; a missing items array or field throws JSONException, which the
                // catch below logs.
                JSONArray items = new JSONObject(bytes.toString("UTF-8")).getJSONArray("items");
                ArrayList<XYXItem> list = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    list.add(new XYXItem(item.getString("id"), item.getString("icon"), item.getString("link")));
                }
                // Replaced in one write, so readers see either the old list or the complete new
                // one.
                config = new XYXConfig(list);
            } catch (Exception e) {
                Log.e(TAG, "promotion list unavailable: " + e);
            }
        }).start();
    }

    public static XYXConfig getConfig() {
        return config;
    }
}
