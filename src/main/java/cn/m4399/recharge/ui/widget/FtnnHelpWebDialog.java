/*
 * Full-screen dialog that loads a fixed payment-help page in a WebView with JavaScript and zoom
 * enabled. A progress dialog appears when a page starts loading and is removed when it finishes.
 * The loadingDialog field is shared between those two callbacks.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * WebView 加载支付帮助页面
 * 
 */
public class FtnnHelpWebDialog extends DialogFragment {

	/**
	 * Non-null only while a page is loading. Null means no progress dialog is currently shown.
	 */
	ProgressDialog loadingDialog;

	private View rootView;

	public static FtnnHelpWebDialog newInstance() {
		return new FtnnHelpWebDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent, full-screen and untitled, so the web page fills the screen.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(FtnnRes.RLayout("m4399_rec_page_pay_web"),
				container, false);
		initWebView();

		return rootView;
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initWebView() {
		WebView webView = (WebView) rootView.findViewById(FtnnRes
				.RId("pay_webview"));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The dialog is dismissed and nulled, so the next page start creates a fresh one.
				if (null != loadingDialog) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Redirects fire onPageStarted again. The null check keeps a second progress
				// dialog from stacking on the first.
				if (null == loadingDialog) {
					loadingDialog = ProgressDialog.show(getActivity(), FtnnRes
							.RStringStr("m4399_rec_on_opening_web"));
				}
			}

		});

		webView.loadUrl("https://my.payments.example/help/article-pay");
	}

}
