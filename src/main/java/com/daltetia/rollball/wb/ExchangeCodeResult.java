/*
 * Serializes price, message and state to JSON; a null message is written as an empty string,
 * because put with null would drop the key.
 */
package com.daltetia.rollball.wb;

import org.json.JSONObject;

public class ExchangeCodeResult {
    public int price;
    public String message;
    public int state;

    public String ToJson() {
        try {
            return new JSONObject().put("price", price).put("message", message == null ? "" : message)
                    .put("state", state).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
