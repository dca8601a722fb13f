/*
 * After each page finishes loading, calls the page's replayButton() JavaScript function.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.common.utils.LogUtil;

public class LandingPageWebViewClient extends WebViewClient {
    final AdxVideoActivity activity;

    public LandingPageWebViewClient(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.d("MobgiAds_ADXVideoActivity", "load javascript");
        // Targets mWvLandingPage rather than the view passed in, so this client only works on that
        // WebView.
        activity.mWvLandingPage.loadUrl("javascript:replayButton()");
    }
}
