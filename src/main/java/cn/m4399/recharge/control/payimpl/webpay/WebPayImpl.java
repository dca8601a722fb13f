/*
 * Base for channels paid through a web page: an order is requested, the channel page is shown in a
 * dialog, and the page addresses the dialog reports drive a result query. The shared
 * WebPayDialogCallback sends each address either to handleConsoleUrl, a signed notify query
 * handled by ConsoleUrlResponseHandler, or to handleOnlineUrl, whose JSON reply reaches the
 * subclass's onOrderResult. payOrder is read by the signed query and by every PayResult built
 * here.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.request.OrderUrlRequest;
import cn.m4399.recharge.control.strategy.sign.SignUtils;
import cn.m4399.recharge.control.strategy.web.WebPayStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.PayCONST;
import cn.m4399.recharge.provider.PayRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.ui.widget.FtnnPayWebDialog;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 网页支付的原理：
 * 先向服务器申请订单，然后弹出显示渠道页面的 Webview 对话框来进行支付，
 * 再根据页面地址查询支付结果。
 */
public abstract class WebPayImpl extends PayImpl {
	PayPageCallback payCallback = new WebPayDialogCallback(this);

	public WebPayImpl(FragmentActivity activity, int channelId) {
		super(activity, channelId);
		strategy = new WebPayStrategy();
	}

	/*
		 * @see PayImpl#startPay(PaymentData, cn.m4399.recharge.model.callbacks.PayCallback)
		 */
	@Override
	public boolean startPay(PaymentData payment, PayCallback callback) {
		// 父类未接管时，提交订单。
		if (!super.startPay(payment, callback)) {
			submitOrder(payment);
		}
		return true;
	}

	@Override
	public void requestOrder() {
		RequestParams params = buildRequestParams(String.valueOf(mId));
		new PayRequest<String>(activity, new OrderUrlRequest(params),
				new WebPayQueryCallback(this)).submit(FtnnRes
				.RStringStr("m4399_rec_on_processing"));
	}

	protected abstract void onOrderResult(String url, JSONObject data);

	protected void showPayDialog(int channelId, String url) {
		FtnnPayWebDialog newFragment = FtnnPayWebDialog.newInstance(
				PayCONST.CARD_SET.contains(channelId), url);
		newFragment.setCallback(payCallback);
		newFragment.show(activity.getSupportFragmentManager(), "PayWebDialog");
	}

	final void handleConsoleUrl(String url) {
		FtnnLog.v("WebPayImpl, onConsoleCaptureAcDisplayUrl: " + url);
		// The sign parameter is the native encoding of the order number, a pipe and the payment
		// mark, URL-encoded so the encoded text survives in the query string.
		new AsyncHttpClient().get("https://pay.example/pay/sdk_pay_notify.php?ac=offcall&sign="
				+ URLEncode(SignUtils.nativeEncode(new String[] { payOrder, "|",
						PaymentData.getInstance().getMark() })),
				new ConsoleUrlResponseHandler(this));
	}

	final void handleOnlineUrl(String url) {
		FtnnLog.v("WebPayImpl, onOnlineCaptureAcDisplayUrl: " + url);
		new AsyncHttpClient().get(url, new OnlineUrlResponseHandler(this, url));
	}

	void handleNotifyResult(JSONObject data) {
		// Code starts at 5005 and keeps that value when stat is success but sign is missing, or
		// when its decoded text does not split into exactly three pipe-separated fields. A null
		// reply gives 7001, and any other stat gives 5004.
		int code = 5005;
		if (null == data) {
			code = 7001;
		} else if (!data.isNull("stat")
				&& "success".equals(data
						.optString("stat"))) {
			if (!data.isNull("sign")) {
				final String signResult = SignUtils
						.nativeDecode(data.optString("sign"));
				String[] token = signResult.split("\\|");
				if (token.length == 3) {
					FtnnLog.v("WebPayImpl: " + Arrays.toString(token));
					// For example, a decoded sign of "A|B|1" gives three tokens ending in "1", so
					// code 5003, while "A|B|0" gives 5004.
					if ("1".equals(token[2])) {
						code = 5003;
					} else {
						code = 5004;
					}
				}
			}
		} else {
			code = 5004;
		}
		final PayResult result = new PayResult(mId, code,
				getResultMessage(code), payOrder, null);

		// Only card channels other than 222 with a code other than 5003 call finishPay with the
		// flags reversed; 5003 and every other case use false, true.
		if (code == 5003) {
			finishPay(result, false, true);
		} else if (PayCONST.CARD_SET.contains(mId) && mId != 222) {
			finishPay(result, true, false);
		} else {
			finishPay(result, false, true);
		}
	}

	final void notifyFailure() {
		onPayFinished(new PayResult(mId, 3003,
				PayResult.getMessage(3003),
				payOrder, null));
	}

	private String URLEncode(String code) {
		try {
			// If encoding throws, the error is logged and the raw input is returned unchanged.
			code = URLEncoder.encode(code, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			FtnnLog.wtf(e.getMessage());
		}
		return code;
	}
}
