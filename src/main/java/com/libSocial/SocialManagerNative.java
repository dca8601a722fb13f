package com.libSocial;

import android.util.Log;

import java.util.HashMap;

public class SocialManagerNative {
    private static final String TAG = "SocialManagerNative";

    public static void nativeOnLoginResult(int platform, HashMap result) {
        // The map prints through its toString, listing every key and value.
        Log.i(TAG, "login result of platform " + platform + ": " + result);
    }

    public static void nativeOnShareResult(HashMap result) {
        Log.i(TAG, "share result: " + result);
    }

    public static void nativeOnInviteResult(HashMap result) {
        Log.i(TAG, "invite result: " + result);
    }

    public static void nativeOnAskResult(HashMap result) {
        Log.i(TAG, "ask result: " + result);
    }

    public static void nativeOnUpdateUserInfoFinish(int platform, HashMap result) {
        Log.i(TAG, "user info of platform " + platform + ": " + result);
    }
}
