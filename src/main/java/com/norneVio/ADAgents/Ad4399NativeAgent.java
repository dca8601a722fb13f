/*
 * Shows native ads from the ad-union SDK in three forms: an interstitial in a centred dialog, a
 * banner overlay and a message overlay. Each load builds an AdUnionNative with a listener.
 * Interstitial and message loads store the returned view in a map keyed by the ADParam id, and the
 * matching open call takes it out and wraps it in an inflated layout with a close button. The
 * flags canload and canLoadMsg block a second load while an ad is cached or showing, and closing
 * either ad resets its flag and starts the next load. The banner loads and shows in one step, and
 * a Handler reopens it every 30 seconds until closeBanner.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.elvatix.adunion.AdUnionNative;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.daltetia.rollball.R;

import java.util.HashMap;

public class Ad4399NativeAgent extends BaseADAgent {
    private final String AGENTNAME = "Ad4399Native";
    final String TAG = Ad4399NativeAgent.class.getName();

    Activity mActivity;
    Dialog plaqueDialog;
    FrameLayout plaqueFrameLayout;
    /**
     * Loaded interstitial views by ADParam id. An entry is put on load and removed on open, so
     * each loaded view is shown at most once.
     */
    HashMap<Integer, View> plaqueMap = new HashMap();
    /**
     * Latest interstitial request. Both close paths reuse it to start the next load.
     */
    ADParam loadPlaqueParam;
    /**
     * False while an interstitial is loaded or on screen, so extra loadIntersitial calls return
     * early instead of stacking requests. Error and close set it back to true.
     */
    boolean canload = true;
    FrameLayout mBannerContainer;
    /**
     * Cleared by the banner's close button and by closeBanner, so a load that finishes afterwards
     * is not attached. openBanner sets it again.
     */
    boolean canOpenBanner = true;
    ADParam openBannerParam;
    /**
     * Uses the looper of the thread that creates the agent, and runs the banner refresh runnable.
     */
    private Handler handler = new Handler();
    // Reopens the banner periodically so it refreshes
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // openBanner reposts this runnable itself, so each run schedules the next one 30
            // seconds later.
            if (openBannerParam != null) {
                openBanner(openBannerParam);
            }
        }
    };

    FrameLayout mMsgContainer;
    /**
     * Loaded message views by ADParam id, with the same take-once rule as plaqueMap.
     */
    HashMap<Integer, View> msgMap = new HashMap();
    /**
     * Plays the same role for message ads that canload plays for interstitials.
     */
    boolean canLoadMsg = true;
    ADParam msgParam;

    private String mAppid;

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public boolean init(Activity activity){
        super.init(activity);
        mActivity = activity;

        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam){
        Log.d(TAG,"loadAdSource");

        mAppid = adSourceParam.getAppId();
        AD4399API.getInstance().init(mActivity, mAppid, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                Log.d(TAG,"loadAdSource success!");
            }
            @Override
            public void onFailed(String message) {
                Log.d(TAG,"loadAdSource Fail!");
            }
        });
    }

    @Override
    public void loadSplash(ADParam _param) {
    }

    @Override
    public void openSplash(ADParam _param) {
    }

    @Override
    public void closeIntersitial(ADParam _param) {
    }

    @Override
    public void loadIntersitial(ADParam param) {
        // Stored before the canload check, so a close callback reloads with the newest request
        // even when this call returns early.
        this.loadPlaqueParam = param;
        if (!canload) return;

        // Builds a new dialog and frame on every load that passes the check, replacing the earlier
        // ones. openIntersitial relies on them.
        createPlaqueDialog();

        NativeAdSize nativeAdSize = new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AuNativeAdListener auNativeAdListener = new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                // Only a non-null view is cached and marked loaded, but canload is cleared either
                // way.
                if (null != view) {
                    plaqueMap.put(param.getId(), view);
                    param.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(param, 0, 1);
                }
                Log.i(TAG, "native plaque ad load success");
                canload = false;
            }

            @Override
            public void onNativeAdError(String msg) {
                Log.i(TAG, "native plaque ad error,AdCode="+param.getCode()+",Msg:" + msg);
                param.setStatusLoadFail();
                ADManager.getInstance().onADTJ(param, 0, 0);
                canload = true;
            }

            @Override
            public void onNativeAdExposure() {
                Log.i(TAG, "native plaque ad exposure");
                param.openSuccess();
                ADManager.getInstance().onADTJ(param, 1, 1);
                // Cleared again on exposure, so no load starts while the ad is visible.
                canload = false;
            }

            @Override
            public void onNativeAdClicked() {
                Log.i(TAG, "native plaque ad click");
                param.onClicked();
                ADManager.getInstance().onADTJ(param, 2, 1);
            }

            @Override
            public void onNativeAdClosed() {
                Log.i(TAG, "native plaque ad closed");
                param.setStatusClosed();
                plaqueDialog.hide();
                plaqueDialog.cancel();
                plaqueFrameLayout.removeAllViews();
                canload = true;
                if (loadPlaqueParam != null) {
                    loadIntersitial(loadPlaqueParam);
                }
            }
        };

        // The instance is not kept. Every outcome of this request reaches the agent through the
        // listener above.
        new AdUnionNative(mActivity,param.getCode(),nativeAdSize,auNativeAdListener);
    }

    /**
     * Builds a centred, wrap-sized dialog with no window background whose content is an empty
     * bordered FrameLayout. Because it is not cancelable, the back key does not dismiss it, and
     * the ad is closed through the listener or the layout's close button.
     */
    private void createPlaqueDialog() {
        plaqueDialog = new Dialog(mActivity, R.style.NativeExpressDialog);
        plaqueDialog.setCancelable(false);
        Window window = plaqueDialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Size and gravity are set only when attributes exist. Otherwise the window keeps its
        // defaults.
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
        }
        window.setAttributes(lp);
        plaqueFrameLayout = new FrameLayout(mActivity);
        plaqueFrameLayout.setBackgroundResource(R.drawable.native_border);
        window.setContentView(plaqueFrameLayout);
    }

    @Override
    public void openIntersitial(ADParam param) {
        RelativeLayout mainView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.m4399_native_plaque, null);

        FrameLayout plaqueContainer = mainView.findViewById(R.id.plaque_container);
        View nativePlaqueAdView = plaqueMap.get(param.getId());
        // Removed before the null check, so only this open can use the view.
        plaqueMap.remove(param.getId());
        if (null != nativePlaqueAdView) {
            // A view can have only one parent, and addView throws IllegalStateException if it
            // still has one, so it is detached first.
            if (nativePlaqueAdView.getParent() != null) {
                ((ViewGroup) nativePlaqueAdView.getParent()).removeView(nativePlaqueAdView);
            }
            plaqueContainer.addView(nativePlaqueAdView);
            ImageView close = mainView.findViewById(R.id.img_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path also nulls plaqueDialog. Since canload is already true, the
                    // following loadIntersitial creates a new dialog.
                    canload = true;
                    plaqueDialog.hide();
                    plaqueFrameLayout.removeAllViews();
                    plaqueDialog.cancel();
                    plaqueDialog = null;
                    param.setStatusClosed();
                    loadIntersitial(loadPlaqueParam);
                }
            });
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
            plaqueFrameLayout.addView(mainView);
            plaqueDialog.show();
        } else {
            param.openFail();
        }
    }

    @Override
    public void loadVideo(ADParam _param) {
    }

    @Override
    public void openVideo(ADParam _param) {
    }

    @Override
    public void closeVideo(ADParam _param) {
    }


    @Override
    public void loadBanner(ADParam _param) {
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(mActivity);
            mActivity.addContentView(mBannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        _param.setStatusLoadSuccess();
    }

    @Override
    public void openBanner(final ADParam openBannerParam) {
        canOpenBanner = true;
        this.openBannerParam = openBannerParam;
        handler.removeCallbacks(runnable);
        // 30 * 1000L = 30000 ms until the runnable reopens the banner.
        handler.postDelayed(runnable, 30 * 1000L);

        NativeAdSize nativeAdSize = new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AuNativeAdListener auNativeAdListener = new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                ADManager.getInstance().onADTJ(openBannerParam, 0, 1);
                if (null != view) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // x, y, width and height are read from the param as strings, and each must
                    // parse as an int.
                    int x = Integer.valueOf(openBannerParam.getValue("x"));
                    int y = Integer.valueOf(openBannerParam.getValue("y"));
                    layoutParams.setMargins(x, y, -1, -1);
                    int width = Integer.valueOf(openBannerParam.getValue("width"));
                    int height = Integer.valueOf(openBannerParam.getValue("height"));
                    layoutParams.width = width;
                    layoutParams.height = height;
                    // No position given: dock at the bottom, 50dp high
                    if (x == -1 && y == -1 && width == -1 && height == -1) {
                        // Width stays -1, which is MATCH_PARENT, so the docked banner spans the
                        // screen width.
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        layoutParams.height = dip2px(50f);
                    }

                    RelativeLayout msgMainView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.m4399_native_msg, null);

                    FrameLayout msgLayout = msgMainView.findViewById(R.id.msg_container);
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    msgLayout.addView(view);
                    ImageView img_close = msgMainView.findViewById(R.id.img_close);
                    img_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops a load still in flight from attaching. The refresh stays
                            // posted, and its next openBanner sets the flag again.
                            canOpenBanner = false;
                            mBannerContainer.removeAllViews();
                        }
                    });
                    Log.i(TAG, "x=" + x + " y=" + y + " width=" + width + " height" + height);

                    // Checked when the load finishes, so a closeBanner between request and load
                    // drops the view.
                    if (mBannerContainer != null && canOpenBanner == true) {
                        mBannerContainer.removeAllViews();
                        if (msgMainView.getParent() != null) {
                            ((ViewGroup) msgMainView.getParent()).removeView(msgMainView);
                        }
                        mBannerContainer.addView(msgMainView, layoutParams);
                    }
                }
                Log.i(TAG, "native banner ad load success");
            }

            @Override
            public void onNativeAdError(String msg) {
                Log.i(TAG, "native banner ad error,adCode="+openBannerParam.getCode()+",Msg=" + msg);
                ADManager.getInstance().onADTJ(openBannerParam, 0, 0);
            }

            @Override
            public void onNativeAdExposure() {
                Log.i(TAG, "native banner ad exposure");
                openBannerParam.openSuccess();
                ADManager.getInstance().onADTJ(openBannerParam, 1, 1);
            }

            @Override
            public void onNativeAdClicked() {
                Log.i(TAG, "native banner ad click");
                openBannerParam.onClicked();
                ADManager.getInstance().onADTJ(openBannerParam, 2, 1);
            }

            @Override
            public void onNativeAdClosed() {
                Log.i(TAG, "native banner ad closed");
                openBannerParam.setStatusClosed();
            }
        };

        new AdUnionNative(mActivity,openBannerParam.getCode(),nativeAdSize,auNativeAdListener);

    }

    @Override
    public void closeBanner(ADParam _param) {
        mBannerContainer.removeAllViews();
        handler.removeCallbacks(runnable);
        canOpenBanner = false;
    }

    @Override
    public void loadOfferWall(ADParam _param) {
    }

    @Override
    public void openOfferWall(ADParam _param) {
    }

    @Override
    public void loadMsg(final ADParam param) {
        this.msgParam = param;

        if (mMsgContainer == null) {
            mMsgContainer = new FrameLayout(mActivity);
            mActivity.addContentView(mMsgContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (!canLoadMsg) return;

        // Unlike the interstitial, this asks for a size that matches the parent in both
        // directions.
        NativeAdSize nativeAdSize = new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AuNativeAdListener auNativeAdListener = new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                Log.i(TAG, "Msg Ad load success");
                // A null view is stored too. openMsg then finds null and reports openFail.
                msgMap.put(param.getId(), view);
                param.setStatusLoadSuccess();
                canLoadMsg = false;
            }

            @Override
            public void onNativeAdError(String msg) {
                Log.i(TAG, "Msg Ad load fail");
                param.setStatusLoadFail();
                canLoadMsg = true;
            }

            @Override
            public void onNativeAdExposure() {
                Log.i(TAG, "Msg Ad show success");
                param.openSuccess();
            }

            @Override
            public void onNativeAdClicked() {
                Log.i(TAG, "Msg Ad clicked");
                param.onClicked();
            }

            @Override
            public void onNativeAdClosed() {
                Log.i(TAG, "Msg Ad closed");
                if (mMsgContainer != null) {
                    mMsgContainer.removeAllViews();
                }
                param.setStatusClosed();
                canLoadMsg = true;
                // Reloads with msgParam, the latest stored request, which need not be this
                // listener's param.
                loadMsg(msgParam);
            }
        };

        new AdUnionNative(mActivity,param.getCode(),nativeAdSize,auNativeAdListener);
    }

    @Override
    public void openMsg(final ADParam openMsgParam) {
        View nativeMsgAdView = this.msgMap.get(openMsgParam.getId());
        this.msgMap.remove(openMsgParam.getId());
        if (nativeMsgAdView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int x = Integer.valueOf(openMsgParam.getValue("x"));
            int y = Integer.valueOf(openMsgParam.getValue("y"));
            layoutParams.setMargins(x, y, -1, -1);
            int width = Integer.valueOf(openMsgParam.getValue("width"));
            int height = Integer.valueOf(openMsgParam.getValue("height"));
            // Values go straight into the layout params with no bottom-dock default. A width of -1
            // means MATCH_PARENT and -2 means WRAP_CONTENT.
            layoutParams.width = width;
            layoutParams.height = height;
            Log.i(TAG, "x=" + x + " y=" + y + " width=" + width + " height" + height);
            RelativeLayout mainView = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.m4399_native_msg, null);

            FrameLayout plaqueContainer = mainView.findViewById(R.id.msg_container);
            if (nativeMsgAdView.getParent() != null) {
                ((ViewGroup) nativeMsgAdView.getParent()).removeView(nativeMsgAdView);
            }
            plaqueContainer.addView(nativeMsgAdView);
            ImageView img_close = mainView.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing by button marks the param closed, clears the overlay and starts the
                    // next load, as closeMsg does.
                    openMsgParam.setStatusClosed();
                    mMsgContainer.removeAllViews();
                    canLoadMsg = true;
                    loadMsg(msgParam);
                }
            });
            Log.i(TAG, "x=" + x + " y=" + y + " width=" + width + " height" + height);
            if (mMsgContainer != null) {
                mMsgContainer.removeAllViews();
                if (mainView.getParent() != null) {
                    ((ViewGroup) mainView.getParent()).removeView(mainView);
                }

                mMsgContainer.addView(mainView, layoutParams);
            }
            return;
        }
        openMsgParam.openFail();
    }

    @Override
    public void closeMsg(ADParam param) {
        mMsgContainer.removeAllViews();
        param.setStatusClosed();
        canLoadMsg = true;
        loadMsg(msgParam);
    }

    /**
     * Converts dp to px by screen density, adding 0.5 before the int cast to round to nearest. For
     * example, 50 dp at density 2.75 gives (int)(137.5 + 0.5) = 138.
     */
    final int dip2px(float f) {
        return (int) ((mActivity.getResources().getDisplayMetrics().density * f) + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding. For example, 138 px at density 2.75 gives
     * (int)(50.18 + 0.5) = 50.
     */
    public int px2dip(float f) {
        return (int) ((f / mActivity.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
