package com.mobgi.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AggregationConfigBean {
    public int ret;
    public String msg;
    public RealConfig data;

    public AggregationConfigBean(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ret = object.optInt("ret", -1);
        msg = object.optString("msg");
        JSONObject realConfig = object.optJSONObject("data");
        data = realConfig == null ? null : new RealConfig(realConfig);
    }

    private static List<JSONObject> items(JSONObject object, String name) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static List<BlockConfig> blockConfigs(JSONObject object, String name) {
        List<BlockConfig> list = new ArrayList<>();
        for (JSONObject item : items(object, name)) {
            list.add(new BlockConfig(item));
        }
        return list;
    }

    public static class RealConfig implements Serializable {
        public List<ThirdPartyAppInfo> thirdPartyAppInfo = new ArrayList<>();
        public GlobalConfig globalConfig;
        public List<AppBlockInfo> appBlockIdList = new ArrayList<>();
        public List<AppBlockConfig> thirdBlockList = new ArrayList<>();

        public RealConfig(JSONObject object) {
            for (JSONObject item : items(object, "thirdPartyAppInfo")) {
                thirdPartyAppInfo.add(new ThirdPartyAppInfo(item));
            }
            JSONObject global = object.optJSONObject("globalConfig");
            globalConfig = global == null ? null : new GlobalConfig(global);
            for (JSONObject item : items(object, "appBlockIdList")) {
                appBlockIdList.add(new AppBlockInfo(item));
            }
            for (JSONObject item : items(object, "thirdBlockList")) {
                thirdBlockList.add(new AppBlockConfig(item));
            }
        }
    }

    public static class GlobalConfig implements Serializable {
        public int supportNetworkType;
        public int templateShowTime;
        public String templateUrl;

        GlobalConfig(JSONObject object) {
            supportNetworkType = object.optInt("supportNetworkType");
            templateShowTime = object.optInt("templateShowTime");
            templateUrl = object.optString("templateUrl");
        }
    }

    public static class AppBlockInfo implements Serializable {
        public String ourBlockId;
        public String showLimit;

        AppBlockInfo(JSONObject object) {
            ourBlockId = object.optString("ourBlockId");
            showLimit = object.optString("showLimit");
        }
    }

    public static class AppBlockConfig implements Serializable {
        public String blockId;
        public List<BlockConfig> prioritConfig;
        public List<BlockConfig> generalConfigs;

        AppBlockConfig(JSONObject object) {
            blockId = object.optString("blockId");
            prioritConfig = blockConfigs(object, "prioritConfig");
            generalConfigs = blockConfigs(object, "generalConfigs");
        }
    }

    public static class BlockConfig implements Serializable {
        public String thirdPartyName;
        public String thirdPartyBlockId;
        public int showNumber;
        public int index;
        public double rate;

        BlockConfig(JSONObject object) {
            thirdPartyName = object.optString("thirdPartyName");
            thirdPartyBlockId = object.optString("thirdPartyBlockId");
            showNumber = object.optInt("showNumber");
            index = object.optInt("index");
            rate = object.optDouble("rate", 0);
        }
    }

    public static class ThirdPartyAppInfo implements Serializable {
        public String thirdPartyName;
        public String thirdPartyAppkey;
        public String thirdPartyAppsecret;

        ThirdPartyAppInfo(JSONObject object) {
            thirdPartyName = object.optString("thirdPartyName");
            thirdPartyAppkey = object.optString("thirdPartyAppkey");
            thirdPartyAppsecret = object.optString("thirdPartyAppsecret");
        }
    }
}
