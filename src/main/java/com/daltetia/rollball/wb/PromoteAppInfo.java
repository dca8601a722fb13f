/*
 * Serializes appInfoList as a JSON array of objects, each holding appId and icon, under the key
 * appInfoList.
 */
package com.daltetia.rollball.wb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PromoteAppInfo {
    public List<AppInfo> appInfoList = new ArrayList<>();

    public String ToJson() {
        try {
            JSONArray list = new JSONArray();
            for (AppInfo info : appInfoList) {
                // A null icon becomes an empty string; a null element throws, and the method
                // returns an empty object.
                list.put(new JSONObject().put("appId", info.appId).put("icon", info.icon == null ? "" : info.icon));
            }
            return new JSONObject().put("appInfoList", list).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
