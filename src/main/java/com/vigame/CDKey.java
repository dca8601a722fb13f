/*
 * Redeems a code against a remote service on a new thread and delivers the result to the listener
 * on the main thread. The response must be a JSON object with an integer state; price and message
 * are optional. Any failure is reported as state -1 with a network-error message instead of being
 * thrown.
 */
package com.vigame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CDKey {
    private static final String TAG = "CDKey";
    private static final String URL_USE = "https://vigame.example/cdkey/use?code=";

    public interface DhmListener {
        void onResult(DhmData data);
    }

    public static class DhmData {
        public int price;
        public String message;
        public int state;
    }

    public static void use(final String code, final DhmListener listener) {
        new Thread(() -> {
            DhmData data = new DhmData();
            try {
                // The code is URL-encoded as UTF-8 so spaces and symbols survive in the query
                // string.
                HttpURLConnection connection = (HttpURLConnection) new URL(URL_USE + URLEncoder.encode(code, "UTF-8")).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read blocks until it has at least one byte or reaches the end, so with this
                    // non-empty buffer the loop stops only at -1.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        bytes.write(buffer, 0, n);
                    }
                    JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                    data.state = json.getInt("state");
                    // A missing price gives 0, and a missing message gives an empty string.
                    data.price = json.optInt("price");
                    data.message = json.optString("message");
                }
            } catch (Exception e) {
                Log.e(TAG, "exchange failed: " + e);
                data.state = -1;
                data.message = "网络异常";
            }
            // The listener always runs on the main looper, on success or failure, so it may touch
            // the UI.
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(data));
        }).start();
    }
}
