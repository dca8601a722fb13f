package com.mobgi;

import android.content.Context;
import android.text.TextUtils;

import com.mobgi.core.ClientProperties;

import unnamed.InitCallbackWrapper;

public class MobgiAds {
    public interface InitCallback {
        void onSuccess();

        void onError(Throwable th);
    }

    public enum FinishState {
        SKIPPED,
        COMPLETED
    }

    public static void init(Context context, String appKey, InitCallback callback) {
        InitCallbackWrapper wrapper = new InitCallbackWrapper(callback);
        if (TextUtils.isEmpty(appKey)) {
            wrapper.onError(new IllegalArgumentException("The appKey is empty."));
            return;
        }
        ClientProperties.sApplicationContext = context.getApplicationContext();
        ClientProperties.sAppKey = appKey;
        wrapper.onSuccess();
    }
}
