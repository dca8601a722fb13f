/*
 * Plays a video ad for the advert that is currently showing and counts down its length. It reports
 * show, click, complete and close events to the advert's tracker and listener. onCreate reads the
 * showing advert and the serialized material, wires the close button and the action area, and sets
 * the countdown to the material's duration. onResume starts the video and a one-second tick, and
 * onPause stops both. The tick and the player's completion callback both lead to onVideoCompleted,
 * which the completed flag lets run once. The close button, and with it the back key, works only
 * when the close mode allows early closing or after completion.
 */
package cn.m4399.ad.control.ui;

import static cn.m4399.support.ResourceLookup.layoutId;
import static cn.m4399.support.ResourceLookup.viewId;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import cn.m4399.ad.advert.abs.AbsAdvert;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.image.AdActionRenderer;
import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.material.VideoMaterial;

/**
 * Plays a rewarded video with its countdown and action area; the player in portrait.
 */
public class VideoPortActivity extends Activity {
    /**
     * Created along with the activity on the main thread, so tick runs there and can touch the
     * views.
     */
    private final Handler handler = new Handler();
    private AbsAdvert advert;
    private VideoMaterial material;
    private VideoView videoView;
    private TextView countdown;
    private View closeButton;
    /**
     * Milliseconds left by the countdown, not by the player's position. It keeps its value across
     * pause and resume.
     */
    private int remaining;
    /**
     * Set once by onVideoCompleted. It keeps completion from being reported twice and stops
     * onResume from restarting the video and the tick.
     */
    private boolean completed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each run takes off one second. With a 15000 ms duration the label shows 15, then 14
            // down to 1, and the fifteenth run reaches 0 and completes. With 15500 ms the label
            // goes down to 0, and one more run, at -500, completes.
            remaining -= 1000;
            if (remaining <= 0) {
                onVideoCompleted();
            } else {
                countdown.setText(String.valueOf(remaining / 1000));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The advert comes from shared static state, not from the intent. When none is showing,
        // the screen closes at once.
        advert = AbsAdvert.getShowing();
        if (advert == null) {
            finish();
            return;
        }
        material = (VideoMaterial) getIntent().getSerializableExtra("ad_material");
        setContentView(layoutId("m4399ad_activity_video"));

        videoView = findViewById(viewId("m4399ad_id_video_view"));
        countdown = findViewById(viewId("m4399ad_id_tv_countdown"));
        closeButton = findViewById(viewId("m4399ad_id_btn_close_video"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The advert's close mode must be a VideoCloseMode here. When it is not closeable, the
        // button stays as the layout has it until onVideoCompleted shows it.
        if (((AdCloseMode.VideoCloseMode) advert.getCloseMode()).isCloseable()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        bindAction();

        // The countdown starts from the material's duration in milliseconds and is shown in whole
        // seconds.
        remaining = material.getDuration();
        countdown.setText(String.valueOf(remaining / 1000));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setVideoPath(material.getVideoPath());

        material.getTracker().onEvent("show");
        AdListener listener = advert.getListener();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    private void bindAction() {
        final AdAction action = material.getAdAction();
        ViewGroup container = findViewById(viewId("m4399ad_id_ll_action_container"));
        AdActionRenderer renderer = new AdActionRenderer();
        View.OnClickListener execute = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionClicked();
                action.execute(VideoPortActivity.this, material.getTracker());
            }
        };
        // For an app, only the action button runs the action. A tap elsewhere in the area reports
        // a click and opens the app's details page with the same material.
        if (action instanceof AdAction.TargetApk) {
            renderer.bindApkAction((AdAction.TargetApk) action, container);
            container.findViewById(viewId("m4399ad_id_btn_ad_action")).setOnClickListener(execute);
            // The rest of the area opens the details of the app.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClicked();
                    startActivity(new Intent(VideoPortActivity.this, AndroidGameDetails.class)
                            .putExtra("ad_material", material));
                }
            });
        } else {
            if (action instanceof AdAction.TargetMiniGame) {
                renderer.bindMiniGameAction((AdAction.TargetMiniGame) action, container);
            } else {
                // Any action that is neither an app nor a mini game must be a TargetUrl. For
                // these, the whole area runs the action.
                renderer.bindUrlAction((AdAction.TargetUrl) action, container);
            }
            container.setOnClickListener(execute);
        }
    }

    private void onActionClicked() {
        material.getTracker().onEvent("click");
        AdListener listener = advert.getListener();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    final void onVideoCompleted() {
        // Both the tick and the player's completion listener call this. The flag makes the second
        // call do nothing, so "complete" and the reward are reported once.
        if (completed) {
            return;
        }
        completed = true;
        handler.removeCallbacks(tick);
        countdown.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        material.getTracker().onEvent("complete");
        AdListener listener = advert.getListener();
        // Only a VideoAdListener gets the reward. Other listeners hear nothing of completion.
        if (listener instanceof VideoAdListener) {
            ((VideoAdListener) listener).onVideoCompleted(material.getReward());
        }
    }

    final void close() {
        AdListener listener = advert.getListener();
        advert.dismiss();
        if (listener != null) {
            listener.onAdClosed();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!completed) {
            videoView.start();
            // Each resume before completion restarts playback and posts a fresh one-second delay,
            // so a second that was partly waited before onPause is waited again in full.
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // Removing the tick keeps the countdown still while the video is paused.
        handler.removeCallbacks(tick);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen only when the close button is shown and is ignored
        // otherwise, so a video that can't be closed early can't be left by the back key.
        if (closeButton.getVisibility() == View.VISIBLE) {
            close();
        }
    }
}
