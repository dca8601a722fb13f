/*
 * Builds the activity's landing-page area as a Runnable that creates views, so it has to run on
 * the UI thread. It adds a full-size WebView with JavaScript, zoom and fit-to-width settings. When
 * the ad's HTML URL is non-empty and not a .zip, it also lays a transparent overlay on top
 * carrying close and replay buttons. The new views are stored in the activity's fields
 * mWvLandingPage and mBtnControlParentView, and the activity is the click listener for every
 * clickable view. The container is left hidden at the end.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.adx.view.StateView;
import com.mobgi.common.utils.DensityUtil;
import com.mobgi.common.utils.ResourceUtil;

public class LandingPageSetupTask implements Runnable {
    final AdxVideoActivity activity;

    public LandingPageSetupTask(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mLandingPageParentView.setBackgroundColor(Color.WHITE);
        // The WebView is created with the application context rather than the activity, unlike the
        // overlay below.
        activity.mWvLandingPage = new WebView(activity.getApplicationContext());
        activity.mWvLandingPage.requestFocus();
        activity.mWvLandingPage.getSettings().setJavaScriptEnabled(true);
        activity.mWvLandingPage.getSettings().setSupportZoom(true);
        // Single-column layout together with overview mode and a wide viewport shrink wide pages
        // to fit the screen width.
        activity.mWvLandingPage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        activity.mWvLandingPage.getSettings().setLoadWithOverviewMode(true);
        activity.mWvLandingPage.getSettings().setUseWideViewPort(true);
        RelativeLayout.LayoutParams webviewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webviewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity.mLandingPageParentView.addView(activity.mWvLandingPage, webviewLp);

        // With an empty URL or one ending in ".zip", only the WebView is added and
        // mBtnControlParentView is not assigned here.
        if (!(TextUtils.isEmpty(activity.mAdInfo.getExtraInfo().getHtmlUrl())) && !activity.mAdInfo.getExtraInfo().
                getHtmlUrl().endsWith(".zip")) {
            activity.mBtnControlParentView = new RelativeLayout(activity);
            // Framework ids button1, closeButton and toggle let the shared click listener tell the
            // overlay, close and replay views apart.
            activity.mBtnControlParentView.setId(android.R.id.button1);
            activity.mBtnControlParentView.setBackgroundColor(activity.getResources().getColor(android.R.color
                    .transparent));
            // The overlay itself is clickable, so taps that miss both buttons still reach the
            // activity.
            activity.mBtnControlParentView.setOnClickListener(activity);
            RelativeLayout.LayoutParams btnParentViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            activity.mLandingPageParentView.addView(activity.mBtnControlParentView, btnParentViewLp);

            // Eight density-independent pixels converted to pixels, used as the margin on every
            // side of both buttons.
            int result = DensityUtil.dip2px(activity, 8);
            StateView close = new StateView(activity.getApplicationContext());
            close.setId(android.R.id.closeButton);
            close.requestFocus();
            // Both states get the same drawable, so the button looks the same pressed or not.
            close.setViewStates(ResourceUtil.getDrawableResource(activity.getApplicationContext(),
                            "adx_close.png"),
                    ResourceUtil.getDrawableResource(activity.getApplicationContext(),
                            "adx_close.png"));
            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins close to the top-right corner of the overlay.
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeLp.setMargins(result, result, result, result);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(activity);
            activity.mBtnControlParentView.addView(close, closeLp);

            StateView replay = new StateView(activity.getApplicationContext());
            replay.setId(android.R.id.toggle);
            replay.requestFocus();
            replay.setViewStates(ResourceUtil.getDrawableResource(activity.getApplicationContext(),
                            "adx_replay_button_down_minimal.png"),
                    ResourceUtil.getDrawableResource(activity.getApplicationContext(),
                            "adx_replay_button_down_minimal.png"));
            RelativeLayout.LayoutParams replayLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins replay to the top-left corner, opposite close.
            replayLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            replayLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            replayLp.setMargins(result, result, result, result);
            replay.setVisibility(View.VISIBLE);
            replay.setOnClickListener(activity);
            activity.mBtnControlParentView.addView(replay, replayLp);
        }

        // Runs whether or not the overlay was built, so the whole area starts hidden.
        activity.mLandingPageParentView.setVisibility(View.GONE);
    }
}
