/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package com.daltetia.minigame.common;

import android.util.Log;

public class Debug {
    private static final String TAG = "RollBall";

    public static void Log(String message) {
        Log.d(TAG, message);
    }
}
