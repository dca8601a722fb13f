/*
 * Click handler for the captcha confirm button: it reads the text typed in the dialog and hands it
 * to the request for checking.
 */
package cn.m4399.recharge.provider;

import android.view.View;

/**
 * Implements for confirm
 */
class CaptchaOkListener implements View.OnClickListener {
    final PayRequest request;

    CaptchaOkListener(PayRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        String validatorStr = request.captchaDialog.getInputText();
        request.checkCaptcha(validatorStr);
    }
}
