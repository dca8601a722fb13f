/*
 * Handles the order reply for WechatPayImpl. On success it stores the order number and saves the
 * order record before opening the pay dialog at the returned url. Code 5006 finishes with
 * markRepeat, and any other failure shows the message.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.provider.PayRequest;

import org.json.JSONObject;

class WechatQueryCallback implements PayRequest.ResultCallback<JSONObject> {
	final WechatPayImpl webPay;

	WechatQueryCallback(WechatPayImpl pay) {
		webPay = pay;
	}

	@Override
	public void onResult(boolean success, int code, String message,
			JSONObject data) {
		if (success) {
			webPay.payOrder = data.optString("order");
			webPay.saveOrderRecord();
			webPay.showPayDialog(webPay.mId, data.optString("url"));
		} else {
			if (code == 5006) {
				webPay.onPayFinished(PayResult.markRepeat);
			} else {
				webPay.showOrderError(message);
			}
		}
	}
}
