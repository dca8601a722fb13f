/*
 * Logs under one fixed tag at every level, with no debug switch. Text is formatted only when
 * arguments are given, and print logs at info level without formatting.
 */
package cn.m4399.support;

import android.util.Log;

public final class Logger {
    private static final String TAG = "m4399ad";

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    private Logger() {
    }
}
