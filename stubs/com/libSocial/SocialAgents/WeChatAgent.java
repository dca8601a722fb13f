// Stand-in for the WeChat sign-in and sharing service (a sign-in service is not rebuilt here): every request
// is answered with a failed result.
package com.libSocial.SocialAgents;

import android.util.Log;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialResult;

import java.util.HashMap;

import unnamed.SocialResultCallback;

public class WeChatAgent extends BaseSocialAgent {
    private static final String TAG = "WeChatAgent";
    private static final int PLATFORM = 1;

    private void fail(SocialResultCallback callback) {
        callback.onResult(new SocialResult(PLATFORM, SocialResult.RESULT_FAIL, "微信服务不可用"));
    }

    @Override
    public int getPlatform() {
        return PLATFORM;
    }

    @Override
    public void login(SocialResultCallback callback) {
        fail(callback);
    }

    @Override
    public void login(int type, SocialResultCallback callback) {
        fail(callback);
    }

    @Override
    public void logout() {
        Log.i(TAG, "logout");
    }

    @Override
    public void share(HashMap params, SocialResultCallback callback) {
        fail(callback);
    }

    @Override
    public void invite(HashMap params, SocialResultCallback callback) {
        fail(callback);
    }

    @Override
    public void updateUserInfo(SocialResultCallback callback) {
        fail(callback);
    }

    @Override
    public void updateUserInfo(SocialResultCallback callback, int type) {
        fail(callback);
    }

    @Override
    public void openApplication() {
        Log.i(TAG, "WeChat is not installed");
    }
}
