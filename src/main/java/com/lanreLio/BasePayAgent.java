package com.lanreLio;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public abstract class BasePayAgent {
    private static final String TAG = "BasePayAgent";

    protected FeeInfo mFeeInfo;
    private String feeInfoString;
    private boolean inited;
    private boolean initFinished;

    public abstract boolean init(Activity activity);

    public abstract void pay(Activity activity, PayParams pp);

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    public abstract int getPayType();

    public boolean initFeeInfo(Activity activity) {
        // A read failure leaves both fields as they were; a parse failure leaves the new text in
        // feeInfoString but the previous mFeeInfo. Either way the error is logged and false
        // returned.
        try (InputStream in = activity.getAssets().open(getFeeInfoFileName())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            feeInfoString = bytes.toString("UTF-8");
            mFeeInfo = FeeInfo.parse(feeInfoString);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "fee info " + getFeeInfoFileName() + " unreadable: " + e);
            return false;
        }
    }

    public FeeInfo getFeeInfo() {
        return mFeeInfo;
    }

    public String getFeeInfoString() {
        return feeInfoString;
    }

    /**
     * Package-private, so only classes in this package can mark the agent as inited.
     */
    void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    public void onInitFinish() {
        // Set before notifying PayManager, so the manager already sees isInitFinished as true.
        initFinished = true;
        PayManager.getInstance().onInitPayAgentFinish(this);
    }

    public void onPayFinish(PayParams pp) {
        PayManager.getInstance().onPayFinish(pp);
    }
}
