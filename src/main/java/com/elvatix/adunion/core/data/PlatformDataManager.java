/*
 * Fetches the AdUnion config for an app with one HTTP GET and parses its "platforms" and
 * "positions" arrays into two maps. It then serves lookups by platform name and by ad type plus
 * posId. load builds fresh local maps and assigns them to the static fields at the end. Before the
 * first successful load the getters return an empty collection, null entries and a null appId.
 */
package com.elvatix.adunion.core.data;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : the AdUnion config of the app: platforms and the ad positions of each posId.
 * </pre>
 */
public class PlatformDataManager {

    private static final String TAG = "PlatformDataManager";
    private static final String CONFIG_URL = "https://adunion.example/adunion/config";

    /**
     * Replaced as whole maps by load. platforms is keyed by platform name, metas by adType + "_" +
     * posId.
     */
    private static Map<String, PlatformData> platforms = new HashMap<>();
    private static Map<String, AdPositionMeta> metas = new HashMap<>();
    private static String appId;

    public static void load(String appId) throws IOException, JSONException {
        // The appId is URL-encoded as UTF-8, so e.g. "a b" is sent as appId=a+b.
        HttpURLConnection connection = (HttpURLConnection) new URL(CONFIG_URL + "?appId=" + URLEncoder.encode(appId, "UTF-8")).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // A non-200 status aborts with an IOException before any static field changes.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("config request failed, code=" + connection.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read blocks until it has at least one byte or reaches end of stream, so the > 0 test
            // stops only at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The whole body is decoded as UTF-8. A malformed document throws JSONException out of
        // load.
        JSONObject config = new JSONObject(out.toString("UTF-8"));

        Map<String, PlatformData> platformMap = new HashMap<>();
        // getJSONArray and getString throw when "platforms", "positions", "list", "name",
        // "platformName", "adType" or "posId" is missing. optString turns a missing appId, appKey
        // or positionId into an empty string.
        JSONArray platformList = config.getJSONArray("platforms");
        for (int i = 0; i < platformList.length(); i++) {
            JSONObject item = platformList.getJSONObject(i);
            PlatformData data = new PlatformData();
            data.name = item.getString("name");
            data.appId = item.optString("appId");
            data.appKey = item.optString("appKey");
            // A later platform entry with the same name replaces an earlier one.
            platformMap.put(data.name, data);
        }

        Map<String, AdPositionMeta> metaMap = new HashMap<>();
        JSONArray positionList = config.getJSONArray("positions");
        for (int i = 0; i < positionList.length(); i++) {
            JSONObject item = positionList.getJSONObject(i);
            AdPositionMeta meta = new AdPositionMeta();
            JSONArray list = item.getJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                AdPosition position = new AdPosition();
                position.platformName = list.getJSONObject(j).getString("platformName");
                position.positionId = list.getJSONObject(j).optString("positionId");
                // Positions naming a platform absent from "platforms" are dropped, so a meta may
                // end up with an empty list. Each kept position has PlatformData available through
                // getPlatformData.
                if (platformMap.containsKey(position.platformName)) {
                    meta.adPositionList.add(position);
                }
            }
            // Key example: adType "1" and posId "100" give "1_100", which getAdPositionMeta("1",
            // "100") finds. For a duplicate key the last entry wins.
            metaMap.put(item.getString("adType") + "_" + item.getString("posId"), meta);
        }

        // Reached only after both maps are complete. An exception anywhere above leaves the
        // previous maps and appId in place.
        platforms = platformMap;
        metas = metaMap;
        PlatformDataManager.appId = appId;
        LogUtils.i(TAG, "config loaded, appId=" + appId + ", platforms=" + platformMap.keySet());
    }

    public static String getAppId() {
        return appId;
    }

    public static Collection<PlatformData> getPlatforms() {
        // Returns a live view of the current map's values. Because load assigns a new map, a view
        // taken earlier keeps showing the old config.
        return platforms.values();
    }

    public static PlatformData getPlatformData(String platformName) {
        return platforms.get(platformName);
    }

    public static AdPositionMeta getAdPositionMeta(String adType, String posId) {
        // Returns null for an unknown pair or before any successful load.
        return metas.get(adType + "_" + posId);
    }
}
