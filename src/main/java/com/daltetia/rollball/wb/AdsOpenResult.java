/*
 * Serializes adID, status and result into a JSON object string, returning an empty object if
 * building it throws.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class AdsOpenResult {
    public int adID;
    public int status;
    public int result;

    public String ToJson() {
        try {
            return new JSONObject().put("adID", adID).put("status", status).put("result", result).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
