/*
 * Shows an ADX splash AD as a full-size cropped image with a skip label in the top-end corner,
 * both handled by onClick. Attaching registers a local broadcast receiver, starts the countdown
 * and sends the show reports. Detaching unregisters the receiver and cancels the timer, so attach
 * and detach must come in pairs. The public flags are shared with the receiver, timer and
 * jump-listener helpers, each of which is given this view.
 */
package com.mobgi.adx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.cache.AdxCacheManager;
import com.mobgi.listener.SplashAdListener;

import unnamed.SplashBroadcastReceiver;
import unnamed.SplashCountDownTimer;
import unnamed.SplashJumpListener;

/**
 * The ADX splash: the AD image with a "跳过广告 N" countdown. It is dismissed with type 2 when the time is over,
 * 1 when skipped, and 0 when the in-app browser opened by a click is closed after the time is over.
 */
public class SplashAdView extends FrameLayout implements View.OnClickListener {
    public boolean isDIYBrowser;
    public boolean isFinish;
    public boolean isPause;
    public SplashAdListener mSplashAdListener;
    public TextView mTextView;

    private final AdData.AdInfo mAdInfo;
    private final String mBlockId;
    private final BroadcastReceiver mReceiver = new SplashBroadcastReceiver(this);
    private CountDownTimer mTimer;
    /**
     * Elapsed-realtime mark, in milliseconds, of the last attach; the skip report uses it to give
     * how long the AD was up.
     */
    private long mShowTime;

    public SplashAdView(Context context, AdData.AdInfo adInfo, String blockId, SplashAdListener listener) {
        super(context);
        mAdInfo = adInfo;
        mBlockId = blockId;
        mSplashAdListener = listener;
        ImageView image = new ImageView(context);
        image.setId(android.R.id.icon);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(AdxCacheManager.getImagePath(adInfo)));
        image.setOnClickListener(this);
        addView(image, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextView = new TextView(context);
        mTextView.setId(android.R.id.closeButton);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundColor(0x80000000);
        mTextView.setPadding(24, 12, 24, 12);
        mTextView.setOnClickListener(this);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("action_jump_change"));
        mShowTime = SystemClock.elapsedRealtime();
        // The show time is multiplied by 1000 ms, so the default of 5 gives a 5000 ms countdown
        // ticking each second. The L keeps the product a long.
        mTimer = new SplashCountDownTimer(this, mAdInfo.getExtraInfo().getShowTime() * 1000L, 1000).start();
        // Sent on every attach, so a view that is detached and attached again reports the show
        // again.
        for (String url : mAdInfo.getEventTraking().getReportDataShowUrls()) {
            ReportHelper.getInstance().reportToDsp(url);
        }
        AdxReportHelper.report(mAdInfo, mBlockId, "05");
        mSplashAdListener.onAdsPresent(mBlockId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        mTimer.cancel();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // isPause still holds the visibility from before this change. So this fires only when the
        // window comes back into view after being hidden, the time is over, and the click did not
        // open jump type 3.
        if (isPause && visibility == VISIBLE && isFinish && !isDIYBrowser) {
            mSplashAdListener.onAdsDismissed(null, 2);
        }
        // Records the new state for the next change; any visibility other than VISIBLE counts as
        // paused.
        isPause = visibility != VISIBLE;
    }

    @Override
    public void onClick(View view) {
        if (view == mTextView) {
            mTimer.cancel();
            isFinish = true;
            mSplashAdListener.onAdSkip(SystemClock.elapsedRealtime() - mShowTime);
            mSplashAdListener.onAdsDismissed(mBlockId, 1);
            return;
        }
        // Set before the jump, so the visibility check already knows whether this click opened
        // jump type 3 when the window is hidden.
        isDIYBrowser = mAdInfo.getBasicInfo().getJumpType() == 3;
        for (String url : mAdInfo.getEventTraking().getReportDataClickUrls()) {
            ReportHelper.getInstance().reportToDsp(url);
        }
        AdxReportHelper.report(mAdInfo, mBlockId, "06");
        mSplashAdListener.onAdsClick(mBlockId);
        // The parent is cast and passed as the view group for the jump, so this view must have a
        // ViewGroup parent when it is clicked.
        new JumpHelper().jump(getContext(), mAdInfo, (ViewGroup) getParent(), new SplashJumpListener(this));
    }
}
