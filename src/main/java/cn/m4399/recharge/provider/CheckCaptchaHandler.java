/*
 * Handles the JSON reply of a captcha check and reports the verdict back to the owning PayRequest.
 * A reply whose stat field equals "success" calls onCaptchaPassed, and any other non-null reply
 * calls onCaptchaFailed. A null reply and both failure callbacks show the same no-network toast,
 * so transport errors reach neither the pass path nor the fail path.
 */
package cn.m4399.recharge.provider;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnLog;

import org.apache.http.Header;
import org.json.JSONObject;

class CheckCaptchaHandler extends JsonHttpResponseHandler {
    final PayRequest request;

    CheckCaptchaHandler(PayRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        FtnnLog.v("checkIdCode, onSuccess: [ statusCode=" + statusCode
                + ", response=" + response + "]");

        if (null != response) {
            // optString returns an empty string when stat is missing, so a reply without that
            // field counts as a failed check instead of throwing.
            String stat = response.optString("stat");
            if (stat.equals("success")) {
                request.onCaptchaPassed();
            } else {
                request.onCaptchaFailed();
            }
        } else {
            request.showToast(request.getString("m4399_rec_id_fail_no_network"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        request.showToast(request.getString("m4399_rec_id_fail_no_network"));
        FtnnLog.v("checkIdCode, onFailure: [ statusCode=" + statusCode
                + ", errorResponse=" + errorResponse + "]");

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable e) {
        super.onFailure(statusCode, headers, responseStr, e);
        request.showToast(request.getString("m4399_rec_id_fail_no_network"));
        FtnnLog.v("checkIdCode, onFailure: [ statusCode=" + statusCode
                + ", responseString=" + responseStr + "]");

    }
}
