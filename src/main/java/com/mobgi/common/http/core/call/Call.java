/*
 * Performs one HTTP request to a fixed URL. It sends a GET when the body is null and otherwise a
 * form-encoded POST of the body as UTF-8. execute blocks and returns the whole response body as
 * UTF-8 text inside a Response. enqueue runs execute on the network pool and posts the response or
 * the IOException to the callback on the main thread.
 */
package com.mobgi.common.http.core.call;

import android.os.Handler;
import android.os.Looper;

import com.mobgi.common.http.core.Response;
import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import unnamed.DefaultHostnameVerifier;

public class Call {
    private final String mUrl;
    private final String mBody;

    public Call(String url, String body) {
        mUrl = url;
        mBody = body;
    }

    /**
     * Reading the response code makes the request happen. Any code other than 200 throws
     * IOException carrying the code and the URL; for example, a 204 or a 302 fails here.
     */
    public HttpURLConnection connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        if (connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(new DefaultHostnameVerifier());
        }
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // With a null body nothing is set, so HttpURLConnection's default GET method is used.
        if (mBody != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is fully written and its stream closed before the response code is read
            // below.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " " + mUrl);
        }
        return connection;
    }

    public Response execute() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connect().getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        }
        return new Response(bytes.toString("UTF-8"));
    }

    public void enqueue(Callback callback) {
        // The handler uses the main looper whatever thread calls enqueue, so both callback methods
        // run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolExecutorManager.getInstance().executeNetwork(() -> {
            // Only IOException is routed to onFailure; a runtime exception thrown by execute
            // reaches neither callback method.
            try {
                Response response = execute();
                handler.post(() -> callback.onResponse(response));
            } catch (IOException e) {
                handler.post(() -> callback.onFailure(e));
            }
        });
    }
}
