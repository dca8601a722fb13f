package com.google.extra;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebDialog extends Dialog {
    public interface LoadListener {
        void onLoadFinish(WebDialog dialog);

        void onClickButton(View view);

        void onAction(String action, String value);
    }

    private final String url;
    private final WebView webView;
    /**
     * Can be set after construction; every callback checks it for null at call time, so events
     * before it is set are dropped.
     */
    private LoadListener loadListener;
    /**
     * Guards init so repeated show calls load the url only once.
     */
    private boolean loaded;

    public WebDialog(Activity activity, String title, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.url = url;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // Width 0 with weight 1 gives the title all the space left of the button.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(activity);
        close.setText("关闭");
        // The listener hears the tap first, then the dialog closes.
        close.setOnClickListener(v -> {
            if (loadListener != null) loadListener.onClickButton(v);
            dismiss();
        });
        bar.addView(close);
        root.addView(bar);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this dialog's @JavascriptInterface methods, here onAction, to page script as the
        // global WebDialog object.
        webView.addJavascriptInterface(this, "WebDialog");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                // Fires for each finished page, including later navigations, not only the first
                // load.
                if (loadListener != null) loadListener.onLoadFinish(WebDialog.this);
            }
        });
        // Height 0 with weight 1 makes the web view fill all height below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public void init() {
        if (!loaded) {
            loaded = true;
            webView.loadUrl(url);
        }
    }

    @Override
    public void show() {
        init();
        super.show();
    }

    @JavascriptInterface
    public void onAction(String action, String value) {
        if (loadListener != null) loadListener.onAction(action, value);
    }
}
