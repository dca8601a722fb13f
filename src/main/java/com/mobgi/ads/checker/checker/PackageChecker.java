/*
 * check runs the work on a new thread through CheckTask. Results reach listeners through a
 * main-looper Handler whose callback is CheckerMessageHandler. The pass and no-pass maps are
 * public state shared by the worker and that handler. checkSync reads mMetaDataBundle and
 * mManifestSet but never sets them, so they must already hold the manifest data when it runs.
 */
package com.mobgi.ads.checker.checker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CheckTask;
import unnamed.CheckerMessageHandler;

/**
 * Checks the app's manifest against a spec: per platform, lists of the components (under any key, e.g. "activity",
 * "service") and of the meta-data ("meta-data") it must hold. The result goes to the listeners on the main thread.
 */
public class PackageChecker {
    public Bundle mMetaDataBundle;
    public Set<String> mManifestSet;
    public Handler mHandler = new Handler(Looper.getMainLooper(), new CheckerMessageHandler(this));
    /**
     * The required names found for each platform. LinkedHashMap keeps the order in which the
     * spec's keys were visited.
     */
    public Map<String, List<String>> typeTaskPassMap = new LinkedHashMap<>();
    public Map<String, List<String>> typeTaskNoPassMap = new LinkedHashMap<>();
    public List<CheckListener> mCheckListeners = new ArrayList<>();

    public void addCheckListener(CheckListener listener) {
        mCheckListeners.add(listener);
    }

    public void check(Context context, JSONObject spec) {
        new Thread(new CheckTask(this, context, spec)).start();
    }

    public void checkSync(Context context, JSONObject spec) throws JSONException {
        // Both maps are cleared first, so each run replaces the previous result instead of merging
        // with it.
        typeTaskPassMap.clear();
        typeTaskNoPassMap.clear();
        for (Iterator<String> platforms = spec.keys(); platforms.hasNext(); ) {
            String platform = platforms.next();
            JSONObject required = spec.getJSONObject(platform);
            List<String> pass = new ArrayList<>();
            List<String> noPass = new ArrayList<>();
            for (Iterator<String> types = required.keys(); types.hasNext(); ) {
                String type = types.next();
                JSONArray names = required.getJSONArray(type);
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    // meta-data names are looked up in the bundle, and a null bundle counts as not
                    // found. Names of every other type are looked up in one shared set. For
                    // example, {"x":{"activity":["A"],"meta-data":["K"]}}, with A in the set and K
                    // absent from the bundle, gives pass [A] and no-pass [K] for x.
                    boolean found = "meta-data".equals(type)
                            ? mMetaDataBundle != null && mMetaDataBundle.containsKey(name) : mManifestSet.contains(name);
                    (found ? pass : noPass).add(name);
                }
            }
            typeTaskPassMap.put(platform, pass);
            typeTaskNoPassMap.put(platform, noPass);
        }
    }

    public String formatResponse(Map<String, List<String>> passMap, Map<String, List<String>> noPassMap) {
        StringBuilder response = new StringBuilder();
        // Walks the platforms in the pass map. Each platform gets a header line, then one line per
        // list in List.toString form.
        for (String platform : passMap.keySet()) {
            response.append('[').append(platform).append("]\n")
                    .append("通过: ").append(passMap.get(platform)).append('\n')
                    .append("未通过: ").append(noPassMap.get(platform)).append('\n');
        }
        return response.toString();
    }
}
