/*
 * Turns the JSON reply of a SingleMarkRequest into a call on that request's callback. Server code
 * 100 reports success with the HTTP status code. Codes 32 and 33 report failure with 5007, the
 * code of PayResult.markRepeatLimit. Both failure overloads report 5004 with the no-network text,
 * while other server codes and a null reply make no callback call at all.
 */
package cn.m4399.recharge.provider;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import org.apache.http.Header;
import org.json.JSONObject;

class SingleMarkHandler extends JsonHttpResponseHandler {
    final SingleMarkRequest request;

    SingleMarkHandler(SingleMarkRequest request) {
        super();
        this.request = request;
    }

    /**
     * onStart and onFinish only delegate to the superclass and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        FtnnLog.v("requestImp, onSuccess: [ statusCode=" + statusCode
                + ", response=" + response + "]");
        if (response != null) {
            // optInt yields 0 when code is missing, which matches no branch, so such a reply
            // produces no callback.
            int code = response.optInt("code");
            String msg = response.optString("message");
            if (100 == code) {
                // Passes the HTTP status (for example 200) as the result code, not a PayResult
                // code.
                request.callback.onResult(true, statusCode, msg, null);
            } else if (32 == code || 33 == code) {
                request.callback.onResult(false, 5007, msg, null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        FtnnLog.v("requestImp, onFailure: [ statusCode=" + statusCode
                + ", errorResponse=" + errorResponse + "]");
        // 5004 is the code the messages table links to the console pay-failed string, though the
        // text sent here is the no-network message.
        request.callback.onResult(false, 5004,
                FtnnRes.RStringStr("m4399_rec_result_no_network"), null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable e) {
        super.onFailure(statusCode, headers, responseStr, e);
        FtnnLog.v("requestImp, onFailure: [ statusCode=" + statusCode
                + ", responseString=" + responseStr + "]");
        request.callback.onResult(false, 5004,
                FtnnRes.RStringStr("m4399_rec_result_no_network"), null);
    }
}
