package cn.m4399.recharge.control.payimpl.webpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.request.OrderRequest;
import cn.m4399.recharge.control.strategy.web.WebPayStrategy;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.PayRequest;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import org.json.JSONObject;

public class WechatPayImpl extends WebPayImpl {
	/**
	 * This is kept separate from the inherited payCallback so that showPayDialog here wires dialog
	 * events to the inquiry flow.
	 */
	private PayPageCallback wechatDialogCallback = new WechatDialogCallback(this);

	WechatPayImpl(FragmentActivity activity, int channelId) {
		super(activity, channelId);
		strategy = new WebPayStrategy();
	}

	private boolean tryResumeOrder() {
		if (config.hasPendingOrder()) {
			showMessage(config.orderRecord.pendingMessage);
			// A pending order shows its stored message and blocks a new request; true here means
			// the request must not proceed.
			return true;
		} else if (!canPay()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void requestOrder() {
		// The checks run in order: pending order, then canPay, then the app check. A request that
		// is already blocked therefore never reaches the app check or its toast.
		if (!tryResumeOrder() && isWechatInstalled()) {
			RequestParams params = buildRequestParams(String.valueOf(mId));
			new PayRequest<JSONObject>(activity, new OrderRequest(params),
					new WechatQueryCallback(this))
					.submit(FtnnRes.RStringStr("m4399_rec_on_processing"));
		}
	}

	@Override
	public void showPayDialog(int channelId, String url) {
		GlassPayWebDialog newFragment = GlassPayWebDialog.newInstance(url);
		newFragment.setCallback(wechatDialogCallback);
		newFragment.show(activity.getSupportFragmentManager(),
				"GlassPayWebDialog");
	}

	@Override
	protected void onOrderResult(String url, JSONObject data) {
	}

	/**
	 * @return 微信安装返回true，否则返回false
	 */
	private boolean isWechatInstalled() {
		PackageManager packageManager = activity.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.tencent.mm", 0);
			if (packageInfo != null) {
				FtnnLog.i("Wechat app installed: %s, %s, %s",
						packageInfo.packageName, packageInfo.versionName,
						packageInfo.versionCode);
				if (hasWeixinHandler(activity)) {
					return true;
				} else {
					Toast.makeText(activity,
							FtnnRes.RString("m4399_rec_wx_install_tips"),
							Toast.LENGTH_LONG).show();
					return false;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			FtnnLog.d("The package %s inquired not exist", "com.tencent.mm");
			Toast.makeText(activity,
					FtnnRes.RString("m4399_rec_wx_install_tips"),
					Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/*
	 * @see PayImpl#startPay(PaymentData, cn.m4399.recharge.model.callbacks.PayCallback)
	 */
	@Override
	public boolean startPay(PaymentData payment, PayCallback callback) {
		// 父类未接管且微信可用时，提交订单。
		if (!super.startPay(payment, callback) && isWechatInstalled()) {
			submitOrder(payment);
		}
		// This is always true, including when the app check failed and no order was submitted.
		return true;
	}

	// 判断手机上是否有能处理 weixin:// 的应用
	private boolean hasWeixinHandler(Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("weixin://"));
		// MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents in the default
		// category.
		return context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * 获取短信提示前缀加上短信内容，作为充值结果的提示。
	 */
	final String getSmsHintText() {
		return FtnnRes.RStringStr("m4399_rec_sms_hint_prefix")
				+ config.orderRecord.smsContent;
	}

	public static class WechatPayFactory implements PayImplFactory {

		@Override
		public PayImpl create(FragmentActivity activity, int channelId) {
			return new WechatPayImpl(activity, channelId);
		}
	}
}
