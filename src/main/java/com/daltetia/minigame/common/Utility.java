/*
 * Wraps a payload, which must already be JSON text, with a quoted method name into one object.
 */
package com.daltetia.minigame.common;

import org.json.JSONObject;

public class Utility {
    public static String GetJavaMessage(String method, String payload) {
        return "{\"method\":" + JSONObject.quote(method) + ",\"data\":" + payload + "}";
    }
}
