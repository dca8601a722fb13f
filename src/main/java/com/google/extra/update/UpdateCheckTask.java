package com.google.extra.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UpdateCheckTask implements Runnable {
    private static final String TAG = "UpdateCheckTask";
    private static final String URL_CHECK = "https://vigame.example/update/check";

    private final String url;
    private final UpdateDialogHandler handler;

    UpdateCheckTask(String url, UpdateDialogHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    public static void start(Context context) {
        int version;
        try {
            // If the package info cannot be read, no check is made at all.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // For package p at version 12 the query gains pkg=p and version=12.
        String url = Uri.parse(URL_CHECK).buildUpon().appendQueryParameter("pkg", context.getPackageName())
                .appendQueryParameter("version", String.valueOf(version)).build().toString();
        // The handler is created here, on the thread that calls start.
        new Thread(new UpdateCheckTask(url, new UpdateDialogHandler(context))).start();
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops at end of stream, where read returns -1.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(bytes.toString("UTF-8"));
            // A missing or false update flag ends the check with no message.
            if (!json.optBoolean("update")) return;
            UpdateInfo info = new UpdateInfo();
            // getString throws on any missing field, which the catch below turns into a log line
            // and no message.
            info.updateType = json.getString("updateType");
            info.forceUpdate = json.getString("forceUpdate");
            info.description = json.getString("description");
            info.downloadUrl = json.getString("downloadUrl");
            // Message what is 1 with the UpdateInfo as obj.
            handler.obtainMessage(1, info).sendToTarget();
        } catch (Exception e) {
            Log.e(TAG, "update check failed: " + e);
        }
    }
}
