/*
 * Keeps a map from event name to report URL, filled once from the material's track object, and
 * sends a fire-and-forget GET to that URL when the event fires.
 */
package cn.m4399.ad.model.track;

import cn.m4399.support.AppContextProvider;
import cn.m4399.support.Logger;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reports the events of an ad (show, complete, click, download) to the URLs its material gives.
 */
public class AdTrackReceiver implements Serializable {
    private final HashMap<String, String> urls = new HashMap<>();

    public AdTrackReceiver(JSONObject json) {
        // A missing track object leaves the map empty, so every event is only logged and nothing
        // is sent.
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String event = keys.next();
                urls.put(event, json.optString(event));
            }
        }
    }

    public void onEvent(String event) {
        String url = urls.get(event);
        Logger.v("Track %s: %s", event, url);
        if (url != null) {
            // Null listeners: the reply and any error are ignored.
            AppContextProvider.getRequestQueue().add(new StringRequest(url, null, null));
        }
    }
}
