/*
 * Thin wrappers that pass a tag and message to android.util.Log at info and error level.
 */
package com.elvatix.library.util;

import android.util.Log;

public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
