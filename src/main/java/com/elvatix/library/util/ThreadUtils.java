/*
 * Posts runnables to the main looper's queue, so they run later on the main thread even when
 * called from it.
 */
package com.elvatix.library.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }
}
