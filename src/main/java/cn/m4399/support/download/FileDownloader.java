/*
 * Downloads a URL into a file on a two-thread background pool and hands the outcome to a callback
 * posted through a main-looper Handler. download only schedules the work. fetch does the blocking
 * HTTP GET and streams the body into a sibling ".tmp" file. It then renames that file over the
 * target, so the target path is written only by that final rename.
 */
package cn.m4399.support.download;

import android.os.Handler;
import android.os.Looper;

import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches a file to a path, answering on the main thread.
 */
public final class FileDownloader {
    /**
     * Shared by all calls, so at most two downloads run at once and further ones wait in the
     * pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void download(final String url, final String targetFile, final ResultCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. The callback is posted only after fetch has returned its
                // Result.
                final Result<String> result = fetch(url, targetFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    private static Result<String> fetch(String url, String targetFile) {
        File target = new File(targetFile);
        // The body is staged beside the target, e.g. "/a/b.apk" is first written as
        // "/a/b.apk.tmp".
        File temp = new File(targetFile + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request and waits for the status line. With the 15-second
            // timeouts above, a stalled server ends in an IOException that the catch below
            // handles.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 (e.g. 404) returns a failure carrying that code before
                // any directory or file is created.
                return new Result<>(code, false, "HTTP " + code + ": " + url);
            }
            // If the directories still cannot exist afterwards, opening the FileOutputStream
            // throws and the catch below reports it.
            target.getParentFile().mkdirs();
            // try-with-resources closes both streams before the rename, so the temp file is
            // complete and released when it is moved.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A false return from renameTo yields a failure with code 1 and the target path in the
            // message.
            if (!temp.renameTo(target)) {
                return new Result<>(1, false, "Rename failed: " + targetFile);
            }
            // Success carries code 0 and passes the target path as the extra argument.
            return new Result<>(0, true, "success", targetFile);
        } catch (IOException e) {
            Logger.e("Download %s failed: %s", url, e.getMessage());
            // Removes any partly written temp file. On a file that was never created, delete just
            // returns false.
            temp.delete();
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            return new Result<>(1, false, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // Runs on every exit path, including the early HTTP error and the rename failure.
                connection.disconnect();
            }
        }
    }

    private FileDownloader() {
    }
}
