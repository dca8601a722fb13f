package cn.m4399.recharge.control.payimpl.webpay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayPageCallback;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 威微玻璃币充值页面
 */
public class GlassPayWebDialog extends DialogFragment {

    private ProgressDialog progressDialog;
    // 专门处理唤起微信
    private boolean wxPending;
    private String pendingUrl;
    private View rootView;
    /**
     * Set by closePage. After that, any page start only stops loading, and onCancel stays silent.
     */
    private boolean finished = false;

    /**
     * Must be set before the dialog is shown; the error, hand-off and close paths all call it
     * without a null check.
     */
    private PayPageCallback callback;

    /**
     * Stores the URL under 'url', the key that initWebView reads, so the argument exists before
     * onCreateView runs.
     */
    public static GlassPayWebDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        GlassPayWebDialog dialog = new GlassPayWebDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置透明风格
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(FtnnRes.RLayout("m4399_rec_page_pay_web"), container, false);
        // Only a placeholder for the isShowing check in onPageStarted, which swaps in a dialog
        // with the launching text.
        progressDialog = new ProgressDialog(getActivity());
        initWebView();
        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // 未完成才回调
        if (!finished) {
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

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebView webView = (WebView) rootView.findViewById(FtnnRes.RId("pay_webview"));
        // webView. getSettings()得到Settings用以设置WebView的属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new GlassPayPageClient());
        // 隐藏WebView
        webView.setVisibility(View.INVISIBLE);
        // 设置WebView访问指定的URL
        Map<String, String> extraHeaders = new HashMap<>();
        // The header map goes only with this first loadUrl call, while the page-start and error
        // checks in GlassPayPageClient apply to every later navigation.
        extraHeaders.put("Referer", "http://pay.shop.example");
        webView.loadUrl(getArguments().getString("url"), extraHeaders);
    }

    /**
     * 检查url中是否含有关键字
     *
     * @param url     待检查的 url.
     * @param keyword 比对的关键字
     * @return 是否包含关键字
     */
    private boolean hasKeyword(String url, String keyword) {
        // Delegates to StringUtils.hasKeyword; only the pay_info_display.php check uses it here.
        return StringUtils.hasKeyword(url, keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the dialog first appears, while wxPending is still false.
        // dismiss() does not call onCancel, so onClosed is not reported alongside the URL.
        if (wxPending) {    // 关闭WEB，进入支付后处理
            dismiss();
            callback.onPageUrl(pendingUrl);
        }
    }

    // 玻璃币充值有特殊处理
    class GlassPayPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // 已经结束则直接关闭
            if (finished) {
                // A page start after closePage only stops loading again; no callback fires.
                closePage(view);
                return;
            }

            // 进入支付信息展示页
            if (hasKeyword(url, "pay_info_display.php")) {
                // 回调结果并关闭页面
                callback.onError(4000, PayResult.getMessage(4000));
                closePage(view);
            } else {
                String notifyText = FtnnRes.RStringStr("m4399_rec_launching_wxapp");
                if (null != progressDialog && !progressDialog.isShowing()) {
                    progressDialog = ProgressDialog.show(getActivity(), notifyText);
                }
            }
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
            // 在失败回调里检测并启动微信支付
            if (failingUrl.startsWith("weixin://")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(failingUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app handles the scheme, so the code reports 7001 with the
                    // missing-protocol text and closes without entering the pending state.
                    callback.onError(7001, FtnnRes.RStringStr("m4399_rec_wx_pay_failed_miss_protocol"));
                    closePage(view);
                    return;
                }
                // Set only after startActivity returned without throwing, so onResume never
                // reports a URL whose app failed to launch.
                pendingUrl = failingUrl;    // 返回后回调该链接
                wxPending = true;
            } else {    //其他协议
                // A failure on any other URL is reported with the same 7001 code and
                // missing-protocol text.
                callback.onError(7001, FtnnRes.RStringStr("m4399_rec_wx_pay_failed_miss_protocol"));
                closePage(view);
            }
        }

        // 停止加载并关闭页面
        private void closePage(WebView webView) {
            // Stops the load and dismisses the progress dialog before closing, then sets finished
            // for the later checks.
            webView.stopLoading();
            // 关闭进度条
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            dismiss();
            finished = true;
        }
    }

}
