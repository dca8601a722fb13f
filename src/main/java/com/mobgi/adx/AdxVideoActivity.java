/*
 * Hosts a full-screen ADX video AD, taking the serialized AD record and block id from its Intent.
 * The root stacks three full-size layers (video with progress bar, landing page, in-app browser)
 * and switches between them by visibility. Work is routed through a main-looper Handler whose
 * callback is handleMessage, so the numbered messages run on the main thread. Many fields are
 * public, and the helper listeners and tasks are each built with this activity, so that state is
 * shared with them.
 */
package com.mobgi.adx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.adutil.download.ApkDownloadService;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.listener.AdxAdShowListener;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.NetworkUtil;

import java.io.File;

import unnamed.AdxVideoShowListener;
import unnamed.BrowserSetupTask;
import unnamed.DownloadDialogClickListener;
import unnamed.JavaScriptActionListener;
import unnamed.LandingPageSetupTask;
import unnamed.LandingPageWebViewClient;
import unnamed.ProgressRunnable;
import unnamed.ResumeDialogClickListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoPreparedListener;

/**
 * Plays a cached ADX video with a progress bar of 1000 steps that rewards at {@link #triggerReward}, then shows the
 * end card (the unpacked zip, whose script calls "mobgi") or the landing page (an html url) with close and replay.
 * Messages: 2 prepared, 3 end card, 4 close, 5 in-app browser, 7 landing page.
 */
public class AdxVideoActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private static final String TAG = "MobgiAds_ADXVideoActivity";

    public AdData.AdInfo mAdInfo;
    public String mBlockId;
    public RelativeLayout mSystemWebViewParentView;
    public WebView mWvBrowser;
    public RelativeLayout mLandingPageParentView;
    public WebView mWvLandingPage;
    public RelativeLayout mBtnControlParentView;
    /**
     * mPause and mProgress are volatile because the thread started by progressBarRefresh is given
     * this activity while the main thread writes them.
     */
    public volatile boolean mPause;
    public VideoView mVideoView;
    public Handler mHandler;
    public AdxAdShowListener mAdxAdShowListener;
    public volatile int mProgress;
    public ProgressBar mProgressBarView;
    /**
     * Measured against the bar's maximum of 1000, so 800 is the point at 80% of the bar.
     */
    public int triggerReward = 800;
    public View mVideoParentView;
    /**
     * Set by replay so that playback started again does not report the video start a second time.
     */
    public boolean mReplayReward;
    public int mDelay;
    public boolean mReplay;
    private AlertDialog mDownloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdInfo = (AdData.AdInfo) getIntent().getSerializableExtra("extra_adinfo");
        mBlockId = getIntent().getStringExtra("extra_blockid");
        mHandler = new Handler(Looper.getMainLooper(), this);
        mAdxAdShowListener = new AdxVideoShowListener(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        RelativeLayout videoParent = new RelativeLayout(this);
        mVideoView = new VideoView(this);
        RelativeLayout.LayoutParams videoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoParent.addView(mVideoView, videoLp);
        mProgressBarView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBarView.setId(android.R.id.progress);
        mProgressBarView.setMax(1000);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParent.addView(mProgressBarView, progressLp);
        mVideoParentView = videoParent;
        // Layers added later draw on top, so when visible the browser covers the landing page,
        // which covers the video.
        root.addView(videoParent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mLandingPageParentView = new RelativeLayout(this);
        root.addView(mLandingPageParentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mSystemWebViewParentView = new RelativeLayout(this);
        root.addView(mSystemWebViewParentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(root);
        // Posted rather than run, so both set-up tasks run on the main thread after onCreate
        // returns.
        mHandler.post(new BrowserSetupTask(this));
        mHandler.post(new LandingPageSetupTask(this));
        // For example, a video URL ending in "/v1.mp4" plays from AD_VIDEO_ROOT_PATH + "v1.mp4".
        String videoPath = MobgiAdsConfig.AD_VIDEO_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mAdInfo.getExtraInfo().getVideoUrl());
        if (!new File(videoPath).exists()) {
            LogUtil.e(TAG, "The video file is missing: " + videoPath);
            // With no file, the listeners below are never set and nothing plays.
            mAdxAdShowListener.onPlayFailed(mAdInfo);
            return;
        }
        // The listeners are attached before the path is set, since setting the path starts
        // preparing the video.
        mVideoView.setOnPreparedListener(new VideoPreparedListener(this));
        mVideoView.setOnCompletionListener(new VideoCompletionListener(this));
        mVideoView.setOnErrorListener(new VideoErrorListener(this));
        mVideoView.setVideoPath(videoPath);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                mVideoView.start();
                if (!mReplayReward) {
                    mAdxAdShowListener.onVideoStart(mAdInfo);
                }
                break;
            case 3:
                // The bridge is registered before the load, since a WebView exposes an added
                // interface only to pages loaded after it.
                mWvLandingPage.addJavascriptInterface(new AdxJavaScriptBridge(new JavaScriptActionListener(this)), "mobgi");
                showLandingPage("file://" + IdsUtil.getHtmlDir(mAdInfo.getExtraInfo().getHtmlUrl()) + "index.html");
                break;
            case 4:
                // While the download dialog is open, closing is deferred: the dialog's dismissal
                // sends message 4 again, which then reaches the else branch.
                if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                    mDownloadDialog.setOnDismissListener(dialog -> mHandler.sendEmptyMessage(4));
                } else {
                    mAdxAdShowListener.onHtmlEnd(mAdInfo);
                    finish();
                }
                break;
            case 5:
                mSystemWebViewParentView.setVisibility(View.VISIBLE);
                mWvBrowser.loadUrl(mAdInfo.getBasicInfo().getTargetUrl());
                break;
            case 7:
                mWvLandingPage.setWebViewClient(new LandingPageWebViewClient(this));
                showLandingPage(mAdInfo.getExtraInfo().getHtmlUrl());
                break;
        }
        // Every message, known or not, is reported as handled.
        return true;
    }

    private void showLandingPage(String url) {
        mVideoParentView.setVisibility(View.GONE);
        mLandingPageParentView.setVisibility(View.VISIBLE);
        mWvLandingPage.loadUrl(url);
        mAdxAdShowListener.onHtmlStart(mAdInfo);
    }

    /**
     * Each call starts a new thread, so calling twice runs two ProgressRunnables at once.
     */
    public void progressBarRefresh(int seconds) {
        new Thread(new ProgressRunnable(this, seconds)).start();
    }

    public void replay() {
        // Neither flag is cleared anywhere in this class, so once set they stay set for the life
        // of the activity.
        mReplay = true;
        mReplayReward = true;
        mLandingPageParentView.setVisibility(View.GONE);
        mVideoParentView.setVisibility(View.VISIBLE);
        mAdxAdShowListener.onVideoReview(mAdInfo);
        mVideoView.resume();
    }

    public void startDownloadApk(String url) {
        LogUtil.d(TAG, "Download the APK " + url);
        // On Wi-Fi the download starts at once. The url argument is only logged, because the
        // service takes the target URL from the AD record.
        if (NetworkUtil.getNetworkType(this) == NetworkUtil.NetworkType.NETWORK_WIFI) {
            startService(new Intent(this, ApkDownloadService.class).putExtra("extra_adinfo", mAdInfo));
            return;
        }
        // On other networks playback pauses and a dialog asks the user to confirm. The two
        // listener objects handle its buttons.
        mPause = true;
        mVideoView.pause();
        mDownloadDialog = new AlertDialog.Builder(this)
                .setTitle("下载提示")
                .setMessage("当前不是WiFi网络，确定要下载该应用吗？")
                .setPositiveButton("下载", new DownloadDialogClickListener(this))
                .setNegativeButton("取消", new ResumeDialogClickListener(this))
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.button3:
                mSystemWebViewParentView.setVisibility(View.GONE);
                mPause = false;
                break;
            case android.R.id.button1:
                // Acts exactly like the script's download call through the bridge.
                new JavaScriptActionListener(this).onDownloadClick();
                break;
            case android.R.id.closeButton:
                mHandler.sendEmptyMessage(4);
                break;
            case android.R.id.toggle:
                replay();
                break;
        }
    }

    /**
     * Back does nothing, so within this class the activity finishes only through message 4.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The volatile write of -1 is visible at once to the progress thread.
        mProgress = -1;
        super.onDestroy();
    }
}
