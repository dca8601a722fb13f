/*
 * Waits for the result of an SMS payment by counting down from the channel's inquiry time and
 * polling the server once per tick. PayCountdown.onTick calls inquirePayResult, which issues an
 * HTTP GET. The response goes to handleStatusResponse on a success reply, or to reportTimeout on
 * an empty or failed reply. The resultSent flag is shared across these paths, so whichever path
 * sends first is the only PayResult the callback receives: success 9000, HTTP-failure timeout
 * 7003, or countdown end 9002. initData must run before onStart builds the timer from totalMillis,
 * and setCallback must be called before any result can be delivered.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayResultCallback;
import cn.m4399.recharge.provider.OrderProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.StringUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 短信倒数计时代码，支持超时查询、提示
 * 
 */
public class SmsTimerFragment extends BaseFragment {

	/**
	 * One-second countdown whose ticks drive both polling and the remaining-time label.
	 */
	class PayCountdown extends CountDownTimer {
		public PayCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 倒计时结束仍未得到结果时，报告超时
		 */
		@Override
		public void onFinish() {
			// Skipped if a success or timeout was already delivered, so the callback never gets
			// two results.
			if (!resultSent) {
				resultSent = true;
				PayResult payResult = new PayResult(mId,
						9002,
						getResultText(9002),
						payOrder, orderInfo.channel.warmTip);
				callback.onPayResult(payResult);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 每秒查询一次支付结果并刷新剩余时间
			if (remainingMillis > 0) {
				inquirePayResult();
				remainingMillis -= 1000;
				showRemainingTime();
			}
		}
	}

	private Order orderInfo;
	private int mId;

	private PayCountdown timer;
	/**
	 * totalMillis is fixed after initData; remainingMillis decreases by 1000 on each tick and
	 * gates reportTimeout.
	 */
	private long totalMillis, remainingMillis;
	private String payOrder;
	private PayResultCallback callback;

	/**
	 * Set once a result is sent; every reporting path checks it so the callback fires at most
	 * once.
	 */
	private boolean resultSent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(
				RLayout("m4399_rec_page_duanxin_timer"), container, false);

		initViews();
		return rootView;
	}

	@Override
	public void initData() {
		this.mId = this.getFragId();
		orderInfo = OrderProvider.getOrder(mId);
		payOrder = getArguments().getString("porder");
		// Converts the channel's inquiry time from seconds to milliseconds, for example 90 s
		// becomes 90000 ms.
		totalMillis = orderInfo.channel.inquirySeconds * 1000;
		remainingMillis = totalMillis;
	}

	/**
	 * 初始化视图
	 */
	protected void initViews() {
		showTitle();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The null check keeps a restarted fragment from starting a second countdown on top of the
		// running one.
		if (timer == null) {
			timer = new PayCountdown(totalMillis, 1000);
			timer.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops further ticks and polls from acting on a destroyed fragment.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 供外部注册支付结果回调
	 * 
	 * @param callback
	 *            支付结果回调
	 */
	public void setCallback(PayResultCallback callback) {
		this.callback = callback;
	}

	private void showTitle() {
		TextView titleText = (TextView) findViewByName("sdk_title");
		if (titleText != null) {
			titleText.setText(orderInfo.channel.title);
		}
	}

	private void showRemainingTime() {
		TextView timerText = (TextView) findViewByName("left_time_text");

		if (timerText != null) {
			if (hasTimeLeft()) {
				timerText.setVisibility(View.VISIBLE);

				// Integer division gives whole seconds, for example 45000 ms is shown as "45".
				String time = String.valueOf(remainingMillis / 1000);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(
						-0x80E9);
				CharacterStyle[] styles = new CharacterStyle[] { colorSpan };
				// sectionFormat places the seconds into the m4399_rec_duanxin_timer template,
				// styled with the colour span.
				timerText.setText(StringUtils.sectionFormat(time,
						RStringStr("m4399_rec_duanxin_timer"), styles));
			}
		}
	}

	private boolean hasTimeLeft() {
		return totalMillis > 1;
	}

	private void inquirePayResult() {
		AsyncHttpClient client = new AsyncHttpClient();
		// Polls the display endpoint for this payment order; a new client is created for every
		// tick.
		String url = "https://m.payments.example/pay/sdk_pay_notify.php?ac=display&porder=" + payOrder;
		FtnnLog.v("inquiryPayResult, url: " + url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				FtnnLog.v("inquiryPayResult, onSuccess: [ statusCode="
						+ statusCode + ", response=" + response + "]");
				// A success callback with no JSON body is treated like a failed request.
				if (response == null) {
					reportTimeout();
				} else {
					handleStatusResponse(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				FtnnLog.v("inquiryPayResult, onFailure: [ statusCode="
						+ statusCode + ", errorResponse=" + errorResponse + "]");
				// Network or parse failures only become a result once the countdown has run out;
				// before that, reportTimeout does nothing and the next tick polls again.
				reportTimeout();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				FtnnLog.v("inquiryPayResult, onFailure: [ statusCode="
						+ statusCode + ", responseString=" + responseString
						+ "]");
				reportTimeout();
			}
		});
	}

	// 处理从服务器解析回来的状态
	final void handleStatusResponse(JSONObject jsonObject) {
		// Success requires all three fields: integer upstat equal to 1, string order_stat equal to
		// "1", and stat equal to "success". Any other reply leaves the countdown running.
		boolean hasSuccess = jsonObject.optInt("upstat") == 1
				&& jsonObject.optString("order_stat").equals("1")
				&& jsonObject.optString("stat").equals("success");

		if (hasSuccess) {
			// The timer is cancelled first so that onFinish cannot report 9002 after this success.
			timer.cancel();
			if (!resultSent) {
				PayResult payResult = new PayResult(this.mId,
						9000,
						getResultText(9000), payOrder,
						null);
				callback.onPayResult(payResult);
				resultSent = true;
			}
		}
	}

	// 报告超时
	final void reportTimeout() {
		// Reports only after the countdown has reached zero, so only a failed poll at or after the
		// last tick produces code 7003.
		if (remainingMillis <= 0 && !resultSent) {
			PayResult payResult = new PayResult(this.mId,
					7003, getResultText(7003),
					payOrder, orderInfo.channel.warmTip);
			callback.onPayResult(payResult);
			resultSent = true;
		}
	}
}
