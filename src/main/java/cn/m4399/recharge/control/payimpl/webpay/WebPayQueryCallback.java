/*
 * Routes the result of a web pay request to WebPayImpl. On success it stores the order and opens
 * the pay dialog with the returned URL. On failure it either ends the payment or shows an error.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.provider.PayRequest;
import cn.m4399.recharge.utils.common.StringUtils;

class WebPayQueryCallback implements PayRequest.ResultCallback<String> {
	final WebPayImpl webPay;

	WebPayQueryCallback(WebPayImpl pay) {
		webPay = pay;
	}

	@Override
	public void onResult(boolean success, int code, String message, String url) {
		if (success) {
			webPay.payOrder = StringUtils.extractSubstring(url,
					"order=", "&");
			webPay.saveOrderRecord();

			webPay.showPayDialog(webPay.mId, url);
		} else {
			// Code 5006 finishes the payment as PayResult.markRepeat instead of showing the
			// message.
			if (code == 5006) {
				webPay.finishPay(PayResult.markRepeat, false, false);
			} else {
				webPay.showOrderError(message);
			}
		}
	}
}
