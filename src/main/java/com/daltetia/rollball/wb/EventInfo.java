/*
 * Holds one event read from a JSON string by FromJson: a type code, an id, a label and optional
 * string attributes. Parse errors are logged, not thrown.
 */
package com.daltetia.rollball.wb;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class EventInfo {
    public static int EventId = 1;
    public static int Label = 2;
    public static int Attributes = 3;

    /**
     * Values correspond to the EventId, Label and Attributes constants.
     */
    public int type = 0;  //1.Id 2.Label 3.Attributes;
    public String eventId;
    public String eventLabel;
    public HashMap<String, String> attributes;

    public void FromJson(String jsonString) {
        try {
            JSONObject jsonObject= new JSONObject(jsonString);

            // getInt and getString throw when a key is absent, so a missing type, eventId or
            // eventLabel jumps to the catch and keeps whatever fields were already set.
            type = jsonObject.getInt("type");
            eventId = jsonObject.getString("eventId");
            eventLabel = jsonObject.getString("eventLabel");

            // An absent or null attributes key leaves attributes as it was, which is null on a
            // fresh object.
            if (jsonObject.isNull("attributes")) return;
            JSONObject att = jsonObject.getJSONObject("attributes");
            attributes = new HashMap<>();
            if (att != null) {
                Iterator<String> keys = att.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = att.get(key);
                    // Only string values are kept, so {a:"x", b:2} yields just a=x.
                    if (obj instanceof String) {
                        attributes.put(key, att.getString(key));
                    }
                }
            }
        }
        catch (Exception e) {
            android.util.Log.e("Gravity", e.toString());
        }
    }
}
