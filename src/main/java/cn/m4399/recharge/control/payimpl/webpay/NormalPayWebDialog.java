/*
 * Shows a general payment web page in a full-screen dialog whose back key asks for confirmation
 * before leaving. initWebView turns on JavaScript, DOM storage, file access and app cache, blocks
 * mixed content and loads the 'url' argument. NormalPayPageClient reports error 4000 on
 * pay_info_display.php, passes ac=display URLs to onPageUrl and reports 7001 on load errors. For
 * any other page it shows the opening progress dialog until onPageFinished reveals the page. The
 * finished flag, set by closePage or by confirming the back prompt, is shared by the key listener,
 * onCancel and the client.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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

import cn.m4399.common.BaseDialog;
import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 普通WEB充值页面
 */
public class NormalPayWebDialog extends DialogFragment {

    private ProgressDialog progressDialog;
    private View rootView;
    /**
     * Package-private so the anonymous key listener and the inner client can read and set it.
     */
    boolean finished = false;

    /**
     * Must be set before the dialog is shown; the result, error and close paths call it without a
     * null check.
     */
    PayPageCallback callback;

    /**
     * Stores the URL under 'url', the key that initWebView reads.
     */
    public static NormalPayWebDialog newInstance(boolean isCard, String url) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card_type", isCard);
        bundle.putString("url", url);
        NormalPayWebDialog dialog = new NormalPayWebDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This dialog stays cancelable; instead, the back-key listener below intercepts the back
        // key while the payment is unfinished.
        super.onCreate(savedInstanceState);
        // 移除标题栏，透明风格
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(FtnnRes.RLayout("m4399_rec_page_pay_web"), container, false);
        // Built once with the opening text and reused: onPageStarted shows it and onPageFinished
        // hides it, so one instance serves every page load.
        progressDialog = new ProgressDialog(getActivity(), FtnnRes.RStringStr("m4399_rec_on_opening_web"));
        // 初始化WEBView
        initWebView();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface pageDialog, int keyCode, KeyEvent keyEvent) {
                // 监听到返回按钮点击事件
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && keyEvent.getAction() == KeyEvent.ACTION_UP
                        && keyEvent.getRepeatCount() == 0) {
                    // 未完成时弹出确认框
                    if (!finished) {
                        // Reacts only to the key release with no repeat, so one back press opens
                        // one prompt. Returning true consumes the key so the dialog is not
                        // cancelled. Once finished is set, returning false lets the default back
                        // handling run.
                        new BaseDialog.Builder(getActivity())
                                .setTitle(FtnnRes.RStringStr("m4399_rec_pay_web_promot"))
                                .setCancelable(false)
                                .setMessage(FtnnRes.RStringStr("m4399_rec_pay_web_message"))
                                .setNegativeButton(FtnnRes.RStringStr("m4399_rec_pay_web_cancel"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Keeps the payment page open; only the prompt goes away.
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton(FtnnRes.RStringStr("m4399_rec_pay_web_ok"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // 关闭支付页面
                                        pageDialog.cancel();
                                        callback.onClosed();
                                        // Once finished is set, the key listener returns false and
                                        // any later page start goes straight to closePage.
                                        finished = true;
                                    }
                                })
                                .create()
                                .show();
                        return true;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Reached through pageDialog.cancel() or the default back handling; it reports onClosed
        // only while finished is false.
        if (!this.finished) {
            callback.onClosed();
        }
    }

    // 销毁View时关闭进度框
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 销毁弹出框。
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setCallback(PayPageCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebView webView = (WebView) rootView.findViewById(FtnnRes.RId("pay_webview"));
        // webView. getSettings()得到Settings用以设置WebView的属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //允许访问文件数据
        settings.setAllowFileAccess(true);
        //开启应用缓存
        settings.setAppCacheEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; older versions
        // keep the WebView's default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置在https环境下，是否加载http等其他不安全的资源内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The client has to be installed before loadUrl, so the first page start is already
        // checked.
        webView.setWebViewClient(new NormalPayPageClient());
        // 隐藏WebView，加载完成后再显示
        webView.setVisibility(View.INVISIBLE);
        // 设置WebView访问指定的URL
        webView.loadUrl(getArguments().getString("url"));
    }

    /**
     * 检查url中是否含有关键字
     *
     * @param url     待检查的 url.
     * @param keyword 比对的关键字
     * @return 是否包含关键字
     */
    private boolean hasKeyword(String url, String keyword) {
        // Delegates to StringUtils.hasKeyword; its answer picks the branch that onPageStarted
        // takes.
        return StringUtils.hasKeyword(url, keyword);
    }

    // 定义监听
    class NormalPayPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // The keywords are tested in order, so a URL matching both pay_info_display.php and
            // ac=display reports error 4000 rather than its page URL.
            FtnnLog.v("onPageStarted: " + url);
            // 已经结束则直接关闭
            if (finished) {
                closePage(view);
                return;
            }

            // 进入支付信息展示页
            if (hasKeyword(url, "pay_info_display.php")) {
                // 回调结果并关闭页面
                callback.onError(4000, PayResult.getMessage(4000));
                closePage(view);
            } else if (hasKeyword(url, "ac=display")) {
                // 回调结果页地址
                callback.onPageUrl(url);
                closePage(view);
            } else {
                // Shows the shared instance again for each ordinary page. onPageFinished hides it
                // rather than dismissing it, so this call can reuse it.
                progressDialog.show();
            }
        }

        private void closePage(WebView webView) {
            webView.stopLoading();
            // 关闭进度条
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            dismiss();
            finished = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView was hidden in initWebView and becomes visible when the first page
            // finishes. The progress dialog is hidden so the next page start can show it again,
            // and the page then takes input focus.
            view.setVisibility(View.VISIBLE);
            if (progressDialog != null) {
                progressDialog.hide();
            }
            // 重新获取焦点
            view.requestFocus();
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both listeners call handler.cancel(), so either button leaves the request with the
            // certificate error stopped.
            DialogInterface.OnClickListener sslCertificationHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();   // 不接受无效证书，取消请求

                }
            };
            DialogInterface.OnClickListener sslSecureHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();   // 取消请求

                }
            };

            new AlertDialog.Builder(view.getContext())
                    .setTitle(FtnnRes.RStringStr("m4399_ope_ssl_error"))
                    .setMessage(FtnnRes.RStringStr("m4399_ope_ssl_error_code") + error.getPrimaryError())
                    .setPositiveButton(FtnnRes.RStringStr("m4399_ope_continue"), sslCertificationHandler)
                    .setNegativeButton(FtnnRes.RStringStr("m4399_ope_cancel"), sslSecureHandler)
                    .create()
                    .show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reports 7001 with the WAP load-failure text and then closes with finished set;
            // errorCode and description are not passed on.
            callback.onError(7001, FtnnRes.RStringStr("m4399_rec_result_error_load_wap"));
            closePage(view);
        }
    }

}
