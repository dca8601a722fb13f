/*
 * Static bridge that installs PayManager's result callback and exit confirm runnable. It also
 * exposes entry points that forward a game-exit event or only log fee info and pay results.
 */
package com.lanreLio;

import android.util.Log;

import java.util.HashMap;

import unnamed.GameExitTask;
import unnamed.PayManagerCallbackImpl;

public class PayManagerNative {
    private static final String TAG = "PayManagerNative";

    public static PayManager.PayResultCallback sResultCallback;
    private static PayManager.GameExitCallback sGameExitCallback;

    /**
     * Replaces whatever result callback and confirm runnable the singleton held, creating the
     * singleton if needed.
     */
    public static void init() {
        PayManager.getInstance().setPayResultCallback(new PayManagerCallbackImpl());
        PayManager.getInstance().setConfirmRunnable(new GameExitTask());
    }

    public static void setGameExitCallback(PayManager.GameExitCallback callback) {
        sGameExitCallback = callback;
    }

    /**
     * Reports success to the registered exit callback, or does nothing if none is set.
     */
    public static void nativeOnGameExit() {
        if (sGameExitCallback != null) {
            sGameExitCallback.onExitGame(true);
        }
    }

    public static void nativeInsertFeeInfo(int payType, String feeInfo) {
        // Logs only the length of the fee info, not its content.
        Log.i(TAG, "fee info of pay type " + payType + ": " + feeInfo.length() + " chars");
    }

    public static void nativeOnPayFinish(HashMap<String, String> result) {
        Log.i(TAG, "pay finish " + result);
    }
}
