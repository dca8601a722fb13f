/*
 * Serializes adID, result, num and reason to JSON; a null reason becomes an empty string, and any
 * failure gives an empty object.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class RequestAdsAddGameCoinResult {
    public int adID;
    public int result;
    public int num;
    public String reason;

    public String ToJson() {
        try {
            return new JSONObject().put("adID", adID).put("result", result).put("num", num)
                    .put("reason", reason == null ? "" : reason).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
