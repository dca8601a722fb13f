/*
 * Lets a JSONArray go through Java serialization by storing its JSON text as one string and
 * parsing it back into elements on read.
 */
package cn.m4399.support.serialize;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableJSONArray extends JSONArray implements Serializable {
    public SerializableJSONArray(JSONArray array) {
        putAll(array);
    }

    private void putAll(JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            put(array.opt(i));
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(toString());
    }

    /**
     * JSONArray is not Serializable, so its no-argument constructor runs first and leaves an empty
     * list for this to fill.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            putAll(new JSONArray(in.readUTF()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
