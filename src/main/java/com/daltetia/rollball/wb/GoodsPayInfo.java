/*
 * Serializes a pay outcome and extra text to JSON, writing null text as an empty string.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class GoodsPayInfo {
    /**
     * Sent by ordinal, so PaySuccess, PayError and PayCancel go out as 0, 1 and 2; reordering the
     * constants changes them.
     */
    public enum PayResult {
        PaySuccess,
        PayError,
        PayCancel
    }

    public PayResult result;
    public String extendInfo;

    public String ToJson() {
        try {
            return new JSONObject()
                    .put("result", result == null ? JSONObject.NULL : result.ordinal())
                    .put("extendInfo", extendInfo == null ? "" : extendInfo)
                    .toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
