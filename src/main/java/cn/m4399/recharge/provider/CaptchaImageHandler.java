/*
 * Receives captcha image bytes over HTTP, decodes them into a bitmap and shows it in the request's
 * captcha dialog, hiding the dialog message. A failed download shows a no-network toast through
 * the request.
 */
package cn.m4399.recharge.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.loopj.android.http.BinaryHttpResponseHandler;

import org.apache.http.Header;

class CaptchaImageHandler extends BinaryHttpResponseHandler {
    final PayRequest request;

    CaptchaImageHandler(PayRequest request, String[] allowedContentTypes) {
        super(allowedContentTypes);
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        Bitmap bitmap = null;
        // A null body leaves bitmap null, and BitmapFactory returns null for bytes it cannot
        // decode, so the dialog can be given a null image.
        if (null != binaryData) {
            bitmap = BitmapFactory.decodeByteArray(binaryData, 0,
                    binaryData.length);
        }
        // Skips the UI update when the request has no captcha dialog.
        if (request.captchaDialog != null) {
            request.captchaDialog.setCodeImage(bitmap);
            request.captchaDialog.setMessageVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        request.showToast(request.getString("m4399_rec_id_refresh_no_network"));
    }
}
