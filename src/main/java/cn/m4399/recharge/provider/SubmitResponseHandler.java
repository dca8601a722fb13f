/*
 * Connects the asynchronous HTTP events of one PayRequest submission back to that request. Unless
 * the mode is silent, a progress dialog opens on start and closes on finish. A JSON body goes to
 * onRequestSuccess. A null body or either failure form reports 3002, with the network message for
 * failures and an empty message for a null body.
 */
package cn.m4399.recharge.provider;

import cn.m4399.common.ProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import org.apache.http.Header;
import org.json.JSONObject;

class SubmitResponseHandler extends JsonHttpResponseHandler {
    final PayRequest request;

    SubmitResponseHandler(PayRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The silent bit is read again in onFinish, so mode should not change while the request
        // runs.
        if (!request.isSilent(request.mode)) {
            request.loadingDialog = ProgressDialog.show(request.mContext, request.loadingText);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The null check covers a dialog that was never created for this request.
        if (!request.isSilent(request.mode) && null != request.loadingDialog) {
            request.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        FtnnLog.v("requestImp, onSuccess: [ statusCode=" + statusCode
                + ", response=" + response + "]");
        // A success status with no parsable JSON object still counts as failure 3002, but with an
        // empty message.
        if (null != response) {
            request.onRequestSuccess(response);
        } else {
            request.notifyFailure(3002, "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        FtnnLog.v("requestImp, onFailure: [ statusCode=" + statusCode
                + ", errorResponse=" + errorResponse + "]");
        request.notifyFailure(3002, FtnnRes.RStringStr("m4399_rec_result_no_network"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable e) {
        super.onFailure(statusCode, headers, responseStr, e);
        FtnnLog.v("requestImp, onFailure: [ statusCode=" + statusCode
                + ", responseString=" + responseStr + "]");
        request.notifyFailure(3002, FtnnRes.RStringStr("m4399_rec_result_no_network"));
    }
}
