/*
 * Performs a GET with 10 second connect and read timeouts and parses the whole UTF-8 body as one
 * JSON object.
 */
package cn.m4399.recharge.utils.common.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpStack {
    public static HttpStack newHttpStack() {
        return new HttpStack();
    }

    public JSONObject performRequest(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
                return new JSONObject(bytes.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure returns null: a network error, an error status that makes getInputStream
            // throw, or a body that is not a JSON object.
            return null;
        }
    }
}
