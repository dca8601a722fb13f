/*
 * Builds an in-app browser page for an ad's target URL and attaches it to a container. When run,
 * it fills the given relative layout with a one-line address field at the top, a WebView below it
 * that loads the same URL, and a back button at the bottom. It then adds the layout to the
 * container at full size. Because it creates views, it must run on the UI thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setBackgroundColor(Color.WHITE);
        EditText editText = new EditText(context);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        editText.setLines(1);
        // The BELOW rule for the WebView refers to this id; without it the WebView would not be
        // placed under the field.
        editText.setId(android.R.id.edit);
        // The field only shows the target URL; nothing here reloads the page when the field is
        // edited.
        editText.setText(info.getBasicInfo().getTargetUrl());
        editText.setTextColor(Color.BLACK);
        layout.addView(editText, editParams);
        WebView webView = new WebView(context);
        webView.requestFocus();
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.addRule(RelativeLayout.BELOW, android.R.id.edit);
        layout.addView(webView, webViewParams);
        webView.loadUrl(info.getBasicInfo().getTargetUrl());
        Button button = new Button(context);
        button.setText("返回");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setId(android.R.id.button3);
        // The click listener receives this runnable, and through it the layout, the container and
        // the listener fields.
        button.setOnClickListener(new BrowserCloseClickListener(this));
        layout.addView(button, buttonParams);
        FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The layout must not already have a parent, or addView throws IllegalStateException; a
        // second run would also stack a second set of views in the layout.
        container.addView(layout, pageParams);
    }
}
