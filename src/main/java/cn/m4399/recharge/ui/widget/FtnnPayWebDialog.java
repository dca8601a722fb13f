/*
 * Full-screen dialog that loads a payment page URL and watches navigation to decide when payment
 * is done. Arguments from newInstance set card mode and the URL. In card mode the dialog cannot be
 * cancelled, shows a "recharging" loading title, and keeps the WebView hidden. PayWebClient
 * inspects each started URL and reports through PayPageCallback. finishPayPage sets the shared
 * finished flag, which the back-key handler also reads, so a back press during payment asks for
 * confirmation before closing.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * WebView 加载游戏内购买页面， 支持充值卡，以及无线支付页面的加载
 * 
 */
public class FtnnPayWebDialog extends DialogFragment {

	/**
	 * Card mode flag read from the "card_type" argument in onCreate.
	 */
	private boolean isCard;
	/**
	 * Created once in onCreateView and reused: hidden between pages, dismissed and nulled only
	 * when the dialog closes.
	 */
	private ProgressDialog loadingDialog;
	private View rootView;

	public static FtnnPayWebDialog newInstance(boolean isCard, String url) {
		Bundle args = new Bundle();
		args.putBoolean("card_type", isCard);
		args.putString("url", url);
		FtnnPayWebDialog f = new FtnnPayWebDialog();
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		isCard = getArguments().getBoolean("card_type");

		// Card payments cannot be dismissed by touching outside or pressing back, so closing
		// depends on the page flow.
		if (isCard) {
			setCancelable(false);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A progress dialog can still be showing when the user cancels; removing it here keeps it
		// from outliving this dialog.
		if (null != loadingDialog) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(FtnnRes.RLayout("m4399_rec_page_pay_web"),
				container, false);

		initLoadingDialog();

		initWebView();

		// 处理返回键：支付未结束时提示用户确认是否退出
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Matching ACTION_UP and repeat count 0 handles one press only once. Once finished
				// is true, back falls through to the default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP
						&& event.getRepeatCount() == 0 && !finished) {
					new BaseDialog.Builder(getActivity())
							.setTitle(
									FtnnRes.RStringStr("m4399_rec_pay_web_promot"))
							.setCancelable(false)
							.setMessage(
									FtnnRes.RStringStr("m4399_rec_pay_web_message"))
							.setNegativeButton(
									FtnnRes.RStringStr("m4399_rec_pay_web_cancel"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface promptDialog,
												int which) {
											promptDialog.dismiss();
										}
									})
							.setPositiveButton(
									FtnnRes.RStringStr("m4399_rec_pay_web_ok"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface promptDialog,
												int which) {
											promptDialog.dismiss();
											// Cancelling the page dialog runs onCancel, which
											// clears the loading dialog, before the caller is told
											// through onClosed.
											dialog.cancel();
											callback.onClosed();
										}
									}).create().show();
					// Returning true consumes the key so the default cancel does not also run.
					return true;
				} else {
					return false;
				}
			}
		});
		return rootView;
	}

	/**
	 * Receives the page URL, errors and close events; it is dereferenced without a null check, so
	 * it must be set before the page loads.
	 */
	PayPageCallback callback;

	public void setCallback(PayPageCallback callback) {
		this.callback = callback;
	}

	private void initLoadingDialog() {
		String title;
		String openingTitle = FtnnRes
				.RStringStr("m4399_rec_on_opening_web");

		if (isCard) {
			title = FtnnRes.RStringStr("m4399_rec_on_recharging");
		} else {
			title = openingTitle;
		}
		loadingDialog = new ProgressDialog(getActivity(), title);
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initWebView() {
		WebView webView = (WebView) rootView.findViewById(FtnnRes.RId("pay_webview"));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new PayWebClient());
		// 先隐藏，页面加载完成后再显示
		webView.setVisibility(View.INVISIBLE);

		String url = getArguments().getString("url");
		webView.loadUrl(url);
	}

	/**
	 * Set by finishPayPage. After it is true, any further page start just closes the dialog again
	 * and back presses are no longer intercepted.
	 */
	boolean finished = false;

	private boolean hasKeyword(String url, String keyword) {
		return StringUtils.hasKeyword(url, keyword);
	}

	class PayWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (!isCard) {
				view.setVisibility(View.VISIBLE);
			}

			if (null != loadingDialog) {
				// hide() rather than dismiss() keeps the instance for the next onPageStarted,
				// which shows it again.
				loadingDialog.hide();
			}
			view.requestFocus();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			FtnnLog.d("onPageStarted: " + url);

			// The checks run in order, so a URL containing both "pay_info_display.php" and
			// "ac=display" is reported as error 4000, not passed to onPageUrl.
			if (finished) {
				finishPayPage(view);
			} else if (hasKeyword(url, "pay_info_display.php")) {
				callback.onError(4000,
						PayResult.getMessage(4000));
				finishPayPage(view);
			} else if (hasKeyword(url, "ac=display")) {
				callback.onPageUrl(url);
				finishPayPage(view);
			} else {
				// Ordinary navigation only re-shows the loading dialog; loadingDialog is null
				// after finishPayPage, so the null check is required.
				if (null != loadingDialog && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// Shows the SSL primary error code; whichever button is chosen, the handler is
			// cancelled and the page does not load.
			new AlertDialog.Builder(view.getContext())
					.setTitle(
							FtnnRes.RStringStr("m4399_ope_ssl_error"))
					.setMessage(
							FtnnRes.RStringStr("m4399_ope_ssl_error_code")
									+ error.getPrimaryError())
					.setPositiveButton(
							FtnnRes.RStringStr("m4399_ope_continue"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.cancel(); // 不接受无效证书
								}
							})
					.setNegativeButton(
							FtnnRes.RStringStr("m4399_ope_cancel"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									handler.cancel();
								}
							}).create().show();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			FtnnLog.v("onReceivedError：" + failingUrl);
			// Any load error ends the page with code 7001 and the WebView's description.
			callback.onError(7001, description);
			finishPayPage(view);
		}

		void finishPayPage(WebView view) {
			// Stops the WebView so it does not keep loading the URL that triggered completion.
			view.stopLoading();
			if (null != loadingDialog) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			finished = true;
			FtnnPayWebDialog.this.dismiss();
		}
	}
}
