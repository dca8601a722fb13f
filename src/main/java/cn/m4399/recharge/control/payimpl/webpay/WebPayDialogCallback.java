/*
 * Routes events from the web payment dialog back to its WebPayImpl. Captured page addresses go to
 * one of two result queries, and a dialog error becomes a PayResult that carries its code and
 * message. Closing the dialog reports cancellation and then deletes the stored order record.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.utils.common.StringUtils;

class WebPayDialogCallback implements PayPageCallback {
	final WebPayImpl webPay;

	WebPayDialogCallback(WebPayImpl pay) {
		webPay = pay;
	}

	@Override
	public void onPageUrl(String url) {
		// 带有控制台回调标记的地址走通知查询，其余地址走在线查询。
		if (StringUtils
				.hasKeyword(url, "error_togame_return_null")) {
			webPay.handleConsoleUrl(url);
		} else {
			webPay.handleOnlineUrl(url);
		}
	}

	@Override
	public void onError(int webError, String message) {
		PayResult ret = new PayResult(webPay.mId, webError, message, webPay.payOrder, "");
		webPay.onPayFinished(ret);
	}

	@Override
	public void onClosed() {
		webPay.onPayFinished(PayResult.canceled);
		webPay.deleteOrderRecord();
	}
}
