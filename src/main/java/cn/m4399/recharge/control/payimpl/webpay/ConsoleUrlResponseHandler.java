/*
 * Handles the JSON reply of an HTTP request for a WebPayImpl and logs each outcome with its status
 * code. A successful reply passes the parsed JSON object to handleNotifyResult. Both failure paths
 * call notifyFailure.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnLog;

import org.apache.http.Header;
import org.json.JSONObject;

class ConsoleUrlResponseHandler extends JsonHttpResponseHandler {
	final WebPayImpl webPay;

	ConsoleUrlResponseHandler(WebPayImpl pay) {
		super();
		webPay = pay;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		FtnnLog.v("onConsoleCaptureAcDisplayUrl, onSuccess: [ statusCode="
				+ statusCode + ", response=" + response + "]");
		// The parsed body is passed on without any checks here, so WebPayImpl is left to interpret
		// it.
		webPay.handleNotifyResult(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg2,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, arg2, errorResponse);
		FtnnLog.v("onConsoleCaptureAcDisplayUrl, onFailure: [ statusCode="
				+ statusCode + ", errorResponse=" + errorResponse + "]");
		webPay.notifyFailure();
	}

	/**
	 * Covers failures whose body arrives as plain text rather than JSON, so a non-JSON error still
	 * ends in notifyFailure.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		FtnnLog.v("onConsoleCaptureAcDisplayUrl, onFailure: [ statusCode="
				+ statusCode + ", responseString=" + responseString + "]");
		webPay.notifyFailure();
	}
}
