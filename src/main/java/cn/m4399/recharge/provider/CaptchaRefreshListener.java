/*
 * Click handler that clears the captcha input, then asks the request to load a fresh captcha
 * image.
 */
package cn.m4399.recharge.provider;

import android.view.View;

/**
 * Implements for retry
 */
class CaptchaRefreshListener implements View.OnClickListener {
    final PayRequest request;

    CaptchaRefreshListener(PayRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        request.captchaDialog.clearInput();
        request.loadCaptcha();
    }
}
