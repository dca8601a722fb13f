/*
 * Handles dialog events for WechatPayImpl: any reported page address, whatever its content, calls
 * showInquiry, and a dialog error finishes with that error's code and message. Closing the dialog
 * deletes the order record and finishes with code 9002. Both results carry the SMS hint text.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.utils.common.FtnnRes;

class WechatDialogCallback implements PayPageCallback {
	final WechatPayImpl webPay;

	WechatDialogCallback(WechatPayImpl pay) {
		webPay = pay;
	}

	@Override
	public void onPageUrl(String url) {
		webPay.showInquiry();
	}

	@Override
	public void onError(int webError, String message) {
		PayResult ret = new PayResult(webPay.mId, webError, message,
				webPay.payOrder, webPay.getSmsHintText());
		webPay.finishPay(ret, false, true);
	}

	@Override
	public void onClosed() {
		PayResult ret = new PayResult(webPay.mId,
				9002,
				FtnnRes.RStringStr("m4399_rec_result_leave_wap"),
				webPay.payOrder, webPay.getSmsHintText());
		webPay.deleteOrderRecord();
		webPay.finishPay(ret, false, false);
	}
}
