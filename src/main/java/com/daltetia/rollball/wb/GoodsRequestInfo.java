/*
 * Reads productId from JSON text; bad JSON or a missing key is logged and leaves productId
 * unchanged.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class GoodsRequestInfo {
    public int productId;

    public void FromJson(String jsonString) {
        try {
            productId = new JSONObject(jsonString).getInt("productId");
        } catch (Exception e) {
            android.util.Log.e("Gravity", e.toString());
        }
    }
}
