/*
 * Builds the in-app browser inside the activity's mSystemWebViewParentView and leaves it hidden. A
 * WebView with zoom, JavaScript and DOM storage is stored in mWvBrowser and given a
 * BrowserWebViewClient. A text field showing the ad's target URL is pinned to the top, and a back
 * button whose clicks go to the activity is pinned to the bottom. The WebView sits between them by
 * id, and the whole container ends up GONE, so other code has to make it visible.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mobgi.adx.AdxVideoActivity;

public class BrowserSetupTask implements Runnable {
    final AdxVideoActivity activity;

    public BrowserSetupTask(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void run() {
        activity.mSystemWebViewParentView.setBackgroundColor(Color.WHITE);
        activity.mWvBrowser = new WebView(activity.getApplicationContext());
        activity.mWvBrowser.requestFocus();
        activity.mWvBrowser.getSettings().setSupportZoom(true);
        activity.mWvBrowser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        activity.mWvBrowser.getSettings().setLoadWithOverviewMode(true);
        activity.mWvBrowser.getSettings().setUseWideViewPort(true);
        activity.mWvBrowser.getSettings().setJavaScriptEnabled(true);
        activity.mWvBrowser.getSettings().setDomStorageEnabled(true);
        activity.mWvBrowser.setWebViewClient(new BrowserWebViewClient(this));

        RelativeLayout.LayoutParams webviewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules point at the ids given to the text field and button further down.
        // RelativeLayout resolves them among siblings at layout time, so adding the WebView first
        // still works as long as those ids are set before layout.
        webviewLp.addRule(RelativeLayout.BELOW, android.R.id.edit);
        webviewLp.addRule(RelativeLayout.ABOVE, android.R.id.button3);
        activity.mSystemWebViewParentView.addView(activity.mWvBrowser, webviewLp);
        EditText editText = new EditText(activity.getApplicationContext());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //输入框
        editText.setId(android.R.id.edit);
        editText.setText(activity.mAdInfo.getBasicInfo().getTargetUrl());
        editText.setTextColor(Color.BLACK);
        activity.mSystemWebViewParentView.addView(editText, param);
        //返回按钮
        Button btnBack = new Button(activity.getApplicationContext());
        btnBack.setText("返回");
        RelativeLayout.LayoutParams backParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnBack.setId(android.R.id.button3);
        // The activity must implement View.OnClickListener, and everything the back button does is
        // handled there.
        btnBack.setOnClickListener(activity);
        activity.mSystemWebViewParentView.addView(btnBack, backParam);
        activity.mSystemWebViewParentView.setVisibility(View.GONE);

    }
}
