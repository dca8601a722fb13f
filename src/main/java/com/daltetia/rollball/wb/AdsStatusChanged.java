/*
 * Serializes adID and status into a JSON object string, or an empty object if that throws.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class AdsStatusChanged {
    public int adID;
    public int status;

    public String ToJson() {
        try {
            return new JSONObject().put("adID", adID).put("status", status).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
