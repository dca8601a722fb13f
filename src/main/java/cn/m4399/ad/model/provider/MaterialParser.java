/*
 * Checks a server reply and takes its first ad. validate needs the expected code and a non-empty
 * data array, which parse relies on, so validate must pass before parse.
 */
package cn.m4399.ad.model.provider;

import cn.m4399.ad.model.material.VideoMaterial;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialParser {
    private VideoMaterial material;

    public boolean validate(int expectedCode, JSONObject json) {
        JSONArray ads = json.optJSONArray("data");
        return json.optInt("code") == expectedCode && ads != null && ads.length() > 0;
    }

    public void parse(JSONObject json) {
        material = new VideoMaterial(json.optJSONArray("data").optJSONObject(0));
    }

    public VideoMaterial getMaterial() {
        return material;
    }
}
