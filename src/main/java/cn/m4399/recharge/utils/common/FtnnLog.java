/*
 * Static logger under one tag: v and d print only after setDebugEnabled(true), while i, e and wtf
 * always print.
 */
package cn.m4399.recharge.utils.common;

import android.util.Log;

public class FtnnLog {
    private static final String TAG = "FtnnLog";
    private static boolean debug;

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static void v(Object msg) {
        if (debug) Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String format, Object... args) {
        // With no args the text is logged as it is, so a literal % in it does not make
        // String.format throw.
        if (debug) Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void wtf(String msg) {
        Log.wtf(TAG, msg);
    }

    public static void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }
}
