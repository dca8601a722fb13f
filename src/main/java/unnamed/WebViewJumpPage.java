package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.JumpListener;
import com.mobgi.adutil.parser.AdData;

public class WebViewJumpPage implements Runnable {

    public WebViewJumpPage(JumpHelper jumpHelper, RelativeLayout relativeLayout, Context context, AdData.AdInfo adInfo, ViewGroup viewGroup, JumpListener jumpListener) {
        this.jumpHelper = jumpHelper;
        layout = relativeLayout;
        this.context = context;
        info = adInfo;
        container = viewGroup;
        listener = jumpListener;

    }

    final JumpHelper jumpHelper;
    final RelativeLayout layout;
    final Context context;
    final AdData.AdInfo info;
    final ViewGroup container;
    final JumpListener listener;


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void run() {
        new RelativeLayout.LayoutParams(-1, -1).addRule(13);
        layout.setBackgroundColor(-1);
        EditText editText = new EditText(context);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams1.addRule(10);
        editText.setLines(1);
        editText.setId(android.R.id.edit);
        editText.setText(info.getBasicInfo().getTargetUrl());
        editText.setTextColor(-16777216);
        layout.addView(editText, layoutParams1);
        WebView webView = new WebView(context);
        webView.requestFocus();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams2.addRule(3, android.R.id.edit);
        layout.addView(webView, layoutParams2);
        webView.loadUrl(info.getBasicInfo().getTargetUrl());
        Button button = new Button(context);
        button.setText("返回");
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams3.addRule(12);
        button.setId(android.R.id.button3);
        button.setOnClickListener(new BrowserCloseClickListener(this));
        layout.addView(button, layoutParams3);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(-1, -1);
        container.addView(layout, layoutParams5);
    }
}
