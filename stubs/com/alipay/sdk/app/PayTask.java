// Stand-in for the Alipay SDK's PayTask: every payment answers unpaid (user cancelled) unless a test's own call
// answerPaid(true) makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return paid ? "resultStatus={9000};memo={};result={success=\"true\"}" : "resultStatus={6001};memo={用户取消};result={}";
    }
}
