/*
 * Receives reward, jump and web-dialog load-finish notifications as static calls, and only logs
 * each one with its value.
 */
package com.libVigame;

import android.util.Log;

public class CoreManagerNative {
    private static final String TAG = "CoreManagerNative";

    public static void nativeRewardFunc(String value) {
        Log.i(TAG, "web page reward " + value);
    }

    public static void nativeJumpFunc(String value) {
        Log.i(TAG, "web page jump " + value);
    }

    public static void nativeWebDialogLoadFinish(boolean success) {
        Log.i(TAG, "web dialog loaded " + success);
    }
}
