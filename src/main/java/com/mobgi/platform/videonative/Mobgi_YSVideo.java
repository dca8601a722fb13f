/*
 * Prepares and shows an HTML ad that rewards after a set time. preload parses htmlUrl and time
 * from appSecret as JSON, reports "03" and starts two loads, the template via CacheDownloadManager
 * and a native ad via NativeCacheManager, each with a listener built from this object. show reads
 * mNativeAdBean, mScore and mAction, which this class never sets. It opens a full-screen dialog
 * whose WebView loads the template's index.html with the ad fields as query parameters, and
 * reveals the close button and the reward after mTime seconds.
 */
package com.mobgi.platform.videonative;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.MobgiAdsError;
import com.mobgi.adutil.NativeCacheManager;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adutil.parser.NativeAdBeanPro;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.listener.VideoEventListener;
import com.mobgi.platform.video.BaseVideoPlatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import unnamed.MobgiYsVideoCacheListener;
import unnamed.MobgiYsVideoDownloadListener;

/**
 * The "Mobgi_YS" video: an ADX native AD shown in the HTML template of the config for its show time; it is ready
 * when both the template zip and the AD are cached, and rewards when the time is over.
 */
public class Mobgi_YSVideo extends BaseVideoPlatform {
    public boolean mAdReady;
    public boolean mHtmlReady;
    public String mHtmlUrl;
    public NativeAdBeanPro mNativeAdBeanPro;
    public NativeAdBean mNativeAdBean;
    public String mScore;
    public String mAction;
    private int mTime;
    private boolean mRewarded;

    public Mobgi_YSVideo() {
        super("Mobgi_YS");
    }

    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId, String ourBlockId,
            VideoEventListener listener) {
        mOurBlockId = ourBlockId;
        mVideoEventListener = listener;
        mStatusCode = 1;
        // Both flags are reset so readiness from an earlier preload does not carry over.
        mAdReady = false;
        mHtmlReady = false;
        try {
            JSONObject json = new JSONObject(appSecret);
            // appSecret is read as JSON here. getString makes htmlUrl required: if it is missing,
            // JSONException sets status 4 and fails with CONFIG_DATA_ERROR. time is optional and
            // defaults to 0.
            mHtmlUrl = json.getString("htmlUrl");
            mTime = json.optInt("time");
        } catch (JSONException e) {
            mStatusCode = 4;
            callbackLoadFailed(listener, ourBlockId, MobgiAdsError.CONFIG_DATA_ERROR, "No template: " + e);
            return;
        }
        reportEvent("03");
        // The template goes under AD_HTML_ROOT_PATH with the same file-name rule AdxCacheManager
        // uses for video HTML.
        CacheDownloadManager.getInstance().download(mHtmlUrl,
                MobgiAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl), new MobgiYsVideoDownloadListener(this));
        NativeCacheManager.getInstance().preload(thirdBlockId, new MobgiYsVideoCacheListener(this, thirdBlockId));
    }

    @Override
    public void show(Activity activity, String ourBlockId) {
        mStatusCode = 3;
        // Reset on each show so a reward from an earlier showing does not carry over.
        mRewarded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout layout = new FrameLayout(activity);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Example: title "Go" and score "4.5" give a file URI to index.html in the directory from
        // IdsUtil.getHtmlDir(mHtmlUrl), with ?title=Go&...&score=4.5 and the other fields
        // percent-encoded by Uri.Builder. mNativeAdBean must be set before show.
        webView.loadUrl(Uri.fromFile(new File(IdsUtil.getHtmlDir(mHtmlUrl) + "index.html")).buildUpon()
                .appendQueryParameter("title", mNativeAdBean.title)
                .appendQueryParameter("desc", mNativeAdBean.desc)
                .appendQueryParameter("icon", mNativeAdBean.iconUrl)
                .appendQueryParameter("image", mNativeAdBean.imageUrl)
                .appendQueryParameter("score", mScore)
                .appendQueryParameter("action", mAction).toString());
        layout.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        TextView close = new TextView(activity);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        // Not cancelable, so the back key and outside taps do not close it; in this class only the
        // close button dismisses it.
        dialog.setCancelable(false);
        // Dismissal always reports "07", adds "08" only if the timer has already fired, then
        // passes the reward flag to onVideoFinished.
        dialog.setOnDismissListener(d -> {
            reportEvent("07");
            if (mRewarded) {
                reportEvent("08");
            }
            mVideoEventListener.onVideoFinished(mOurBlockId, mRewarded);
        });
        dialog.show();
        reportEvent("05");
        mVideoEventListener.onVideoStarted(mOurBlockId, "Mobgi_YS");
        // The delay is mTime * 1000 computed as a long, so large times cannot overflow int.
        // Example: time 15 gives 15000 ms; time 0 shows the close button on the next main-loop
        // pass.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mRewarded = true;
            close.setVisibility(View.VISIBLE);
        }, mTime * 1000L);
    }
}
