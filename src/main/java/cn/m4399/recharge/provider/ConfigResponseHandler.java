/*
 * Drives one pay-config fetch for a PayConfigManager. It shows a progress dialog when the request
 * starts and dismisses it when the request finishes. A JSON reply goes to the manager's
 * handleResponse, while a null reply or either failure path calls fallbackToLocal. The dialog
 * lives in the manager's loadingDialog field, which onStart sets and onFinish clears.
 */
package cn.m4399.recharge.provider;

import android.content.Context;

import cn.m4399.common.ProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import org.apache.http.Header;
import org.json.JSONObject;

class ConfigResponseHandler extends JsonHttpResponseHandler {
    final PayConfigManager manager;
    final Context context;

    ConfigResponseHandler(PayConfigManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is stored on the manager rather than here, so code holding the manager can
        // reach it and onFinish can dismiss it.
        manager.loadingDialog = ProgressDialog
                .show(context, FtnnRes.RStringStr("m4399_rec_on_fetching_config"));
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The null check and reset mean a second onFinish does not dismiss the same dialog twice.
        if (null != manager.loadingDialog) {
            manager.loadingDialog.dismiss();
            manager.loadingDialog = null;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        FtnnLog.v("load rec config, onSuccess: [ statusCode="
                + statusCode + ", response=" + response + "]");
        // A missing body is treated like a network failure, falling back to local config rather
        // than parsing nothing.
        if (null != response) {
            manager.handleResponse(response);
        } else {
            manager.fallbackToLocal();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, e, errorResponse);
        FtnnLog.v("load rec config, onFailure: [ statusCode=" + statusCode
                + ", errorResponse=" + errorResponse + "]");

        // Each failure overload falls back to local config, whether or not the error body parsed
        // as JSON.
        manager.fallbackToLocal();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable e) {
        super.onFailure(statusCode, headers, responseStr, e);
        FtnnLog.v("load rec config, onFailure: [ statusCode=" + statusCode
                + ", responseString=" + responseStr + "]");

        manager.fallbackToLocal();
    }
}
