/*
 * Adapts the AdUnion SDK to the BaseADAgent interface for splash, interstitial, banner and
 * rewarded video ads. loadAdSource starts SDK initialization with the source's app id, and
 * initStatus then gates later calls: video loads made before the SDK is ready are queued in
 * paramLoad and replayed on success, while opens after a failed init retry initialization and
 * report failure. Loaded interstitial and video objects are held in maps keyed by ADParam id until
 * they are opened or closed. Only one video is tracked as open at a time, and a load requested
 * meanwhile is deferred in loadParam and run once that video closes or fails.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;

public class Ad4399Agent extends BaseADAgent {
    public static final String AGENTNAME = "Ad4399";
    public static final String TAG = "Ad4399Agent";
    private Activity mActivity;
    public static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Param of the most recently opened interstitial; the interstitial click and close callbacks
     * report against it, not against the param the ad was loaded with.
     */
    ADParam openPlaqueParam;
    private String mAppid = "";
    /**
     * 0 until the SDK init callback runs, then 1 on success or -1 on failure; -1 makes the next
     * open or video load call initAdSdk again.
     */
    int initStatus = 0;
    /**
     * Created once by loadBanner and reused; banner views are swapped in and out of it.
     */
    RelativeLayout mBannerAdContainer = null;

    /**
     * Keyed by ADParam id; an entry lives from loadVideo until that video closes.
     */
    HashMap<Integer, AdUnionVideo> mVideoAdMap = new HashMap<>();
    /**
     * Keyed by ADParam id; an entry is removed when it is opened or when its load fails, so each
     * loaded interstitial is shown at most once.
     */
    HashMap<Integer, AdUnionInterstitial> mInterstitialAdMap = new HashMap<>();

    // Video to load once the currently open video finishes
    ADParam loadParam = null;
    // Video loads requested before the SDK finished initializing
    ArrayList<ADParam> paramLoad = new ArrayList<>();

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        mActivity = activity;

        // Reports the agent ready at once; the SDK itself is initialized later, in loadAdSource.
        onInitFinish();

        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam param) {
        Log.d(TAG, "loadAdSource");
        // Kept because initAdSdk reuses it on every retry and openSplash passes it to the splash
        // activity.
        mAppid = param.getAppId();
        initAdSdk();
    }

    public void initAdSdk() {
        AD4399API.getInstance().init(mActivity, mAppid, new OnAuInitListener() {
            @Override
            public void onSucceed() {
                // Set before replaying so the queued loadVideo calls take the ready path instead
                // of being added back to paramLoad while it is being iterated.
                Ad4399Agent.this.initStatus = 1;
                if (paramLoad.size() > 0) {
                    for (int i = 0; i < paramLoad.size(); i++) {
                        loadVideo(paramLoad.get(i));
                    }
                    paramLoad.clear();
                }
            }

            @Override
            public void onFailed(String msg) {
                Ad4399Agent.this.initStatus = -1;
            }
        });
    }


    private void requestPermissionIfNeed() {
        String[] reqPermitionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        StringBuilder sb = new StringBuilder();

        for (String permissionStr : reqPermitionList) {
            if (!hasPermissions(permissionStr)) {
                sb.append(permissionStr + ",");
            }
        }

        if (sb.length() > 0) {
            ActivityCompat.requestPermissions(mActivity, sb.toString().split(","), REQUEST_PERMISSION_CODE);
        }
    }

    private boolean hasPermissions(String permissionStr) {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), permissionStr) != PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void loadSplash(ADParam adParam) {
        Log.i(TAG, "loadSplash, adParam.getId" + adParam.getId());
        // Reports success without any SDK request; openSplash hands the code, app id and the param
        // itself to Ad4399SplashActivity.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openSplash(final ADParam adParam) {
        Log.d(TAG, "openSplash  adParam.getId:" + adParam.getId());
        Intent intent = new Intent(mActivity, Ad4399SplashActivity.class);
        intent.putExtra("code", adParam.getCode());
        intent.putExtra("appid", mAppid);
        intent.putExtra("adparam", adParam);
        mActivity.startActivity(intent);
    }


    @Override
    public void loadIntersitial(final ADParam adParam) {
        Log.d(TAG, "loadIntersitial  adParam.getId:" + adParam.getId());

        // The listener reports load results against adParam; the instance is stored by id below so
        // openIntersitial can find it.
        AdUnionInterstitial interstitialAd = new AdUnionInterstitial(mActivity, adParam.getCode(), new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                Log.i(TAG, "Intertitial load success,id=" + adParam.getId());//代表广告请求成功（正常加载）
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {//代表广告请求失败。
                adParam.setStatusLoadFail();
                Log.e(TAG, "onInterstitialLoadFailed " + msg);
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                // Dropping the failed instance makes a later openIntersitial for this id report
                // openFail.
                mInterstitialAdMap.remove(adParam.getId());
            }

            @Override
            public void onInterstitialClicked() {
                Log.e(TAG, "Intertitial clicked");
                ADManager.getInstance().onADTJ(openPlaqueParam, 2, 1);
                openPlaqueParam.onClicked();
            }

            @Override
            public void onInterstitialClosed() {
                Log.e(TAG, "Intertitial closed,id=" + adParam.getId());//代表广告被关闭。
                openPlaqueParam.openSuccess();
                ADManager.getInstance().onADTJ(openPlaqueParam, 1, 1);
                openPlaqueParam.setStatusClosed();
            }
        });
        mInterstitialAdMap.put(adParam.getId(), interstitialAd);

    }

    @Override
    public void openIntersitial(ADParam adParam) {
        // After a failed init, each open retries initialization but fails this request rather than
        // waiting for it.
        if (initStatus == -1) {
            initAdSdk();
            adParam.openFail();
            return;
        }
        Log.d(TAG, "openIntersitial");
        this.openPlaqueParam = adParam;
        AdUnionInterstitial interstitialAd = mInterstitialAdMap.get(adParam.getId());
        // Removed before showing, so a second open of the same id fails until loadIntersitial runs
        // again.
        mInterstitialAdMap.remove(adParam.getId());
        if (interstitialAd != null) {
            Log.d(TAG, "openIntersitial success");
            adParam.openSuccess();
            interstitialAd.show();
        } else {
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {
        Log.d(TAG, "closeIntersitial");
    }

    @Override
    public void loadBanner(ADParam adParam) {
        Log.d(TAG, "loadBanner  adParam.getId:" + adParam.getId());
        // The container is built only on the first call and added over the activity's content; its
        // gravity puts child banners at the bottom centre.
        if (mBannerAdContainer == null) {
            mBannerAdContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBannerAdContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            mBannerAdContainer.setLayoutParams(rParams);
            mActivity.addContentView(mBannerAdContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // No SDK request happens here; the banner is fetched and placed in openBanner.
        adParam.setStatusLoadSuccess();
    }

    /**
     * Set true by openBanner and false by closeBanner or the SDK close callback, so a banner that
     * finishes loading after a close is not attached. Example: openBanner, then closeBanner before
     * onBannerLoaded, leaves this false and the container empty.
     */
    boolean canAddBanner = true;

    @Override
    public void openBanner(ADParam adParam) {
        canAddBanner = true;
        if (initStatus == -1) {
            initAdSdk();
            adParam.openFail();
            return;
        }

        Log.d(TAG, "openBanner");
        // A new AdUnionBanner is created on every open; loadAd below starts the request and its
        // view arrives in onBannerLoaded.
        AdUnionBanner bannerAd = new AdUnionBanner(mActivity, adParam.getCode(), new OnAuBannerAdListener() {

            @Override
            public void onBannerLoaded(View view) {
                view.setPivotY(0);
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                Log.i(TAG, "banner  onBannerLoaded");
                // A View can have only one parent, so it is detached from any previous one before
                // addView.
                if(view.getParent()!=null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                if (mBannerAdContainer != null) {
                // Clears the previous banner so at most one banner view sits in the container.
                mBannerAdContainer.removeAllViews();
                    if(canAddBanner) {
                        mBannerAdContainer.addView(view);
                    }
                }
                adParam.openSuccess();
            }

            @Override
            public void onBannerFailed(String msg) {//代表Banner广告加载失败。
                Log.i(TAG, "banner  onBannerFailed" + msg);
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                adParam.openFail();
            }

            @Override
            public void onBannerClicked() {//代表广告被点击。
                Log.i(TAG, "banner   onBannerClicked");
                ADManager.getInstance().onADTJ(adParam, 2, 1);
                adParam.onClicked();
            }

            @Override
            public void onBannerClosed() {//代表广告被关闭。
                Log.i(TAG, "banner  onBannerClosed");
                adParam.setStatusClosed();
                if (mBannerAdContainer != null) {
                    canAddBanner = false;
                    mBannerAdContainer.removeAllViews();
                }
            }
        });
        bannerAd.loadAd();
    }

    @Override
    public void closeBanner(ADParam adParam) {
        if (mBannerAdContainer != null) {
            canAddBanner = false;
            mBannerAdContainer.removeAllViews();
            adParam.setStatusClosed();
        }
    }

    @Override
    public void loadVideo(final ADParam loadParam) {
        // Before the SDK is ready, requests are queued in paramLoad and replayed by the init
        // success callback.
        if (initStatus == 0) {
            paramLoad.add(loadParam);
            return;
        }
        if (initStatus == -1) {
            // After a failed init, the request is queued and initialization is retried.
            paramLoad.add(loadParam);
            initAdSdk();
            return;
        }
        Log.d(TAG, "loadVideo" + loadParam.getId());
        // While a video is open, only the latest request is remembered in the loadParam field,
        // replacing any earlier deferred one; it runs when the open video closes or fails.
        if (openVideoParam == null) {
            AdUnionVideo rewardVideoAd = new AdUnionVideo(mActivity, loadParam.getCode(), new OnAuVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    Log.i(TAG, "onVideoAdLoaded" + loadParam.getId());
                    loadParam.setStatusLoadSuccess();
                    ADManager.getInstance().onADTJ(loadParam, 0, 1);
                }

                @Override
                public void onVideoAdShow() {
                    loadParam.setStatusOpened();
                    ADManager.getInstance().onADTJ(loadParam, 1, 1);
                    Log.i(TAG, "onVideoAdShow" + loadParam.getId());
                }

                @Override
                public void onVideoAdFailed(String msg) {
                    Log.i(TAG, "onVideoAdFailed  " + msg);
                    loadParam.setStatusLoadFail();
                    if (openVideoParam != null) {
                        // Cleared before replaying the deferred load so loadVideo takes the
                        // loading branch instead of deferring the request again.
                        openVideoParam = null;
                        loadParam.openFail();
                        // Ad4399Agent.this.loadParam is the deferred field; the bare loadParam
                        // here is the param this video was loaded with.
                        if (Ad4399Agent.this.loadParam != null) {
                            loadVideo(Ad4399Agent.this.loadParam);
                            Ad4399Agent.this.loadParam = null;
                        }
                    }
                    ADManager.getInstance().onADTJ(loadParam, 0, 0);
                }

                @Override
                public void onVideoAdClicked() {
                    Log.i(TAG, "onVideoAdClicked");
                    ADManager.getInstance().onADTJ(loadParam, 2, 1);
                }

                @Override
                public void onVideoAdClosed() {
                    Log.i(TAG, "onVideoAdClosed" + loadParam.getId());
                    if (openVideoParam != null) {
                        openVideoParam = null;
                        if (Ad4399Agent.this.loadParam != null) {
                            loadVideo(Ad4399Agent.this.loadParam);
                            Ad4399Agent.this.loadParam = null;
                        }
                    }
                    loadParam.openSuccess();
                    loadParam.setStatusClosed();
                    // Removing the entry means the same id must be loaded again before openVideo
                    // can succeed.
                    mVideoAdMap.remove(loadParam.getId());
                }

                @Override
                public void onVideoAdComplete() {
                    Log.i(TAG, "onVideoAdComplete" + loadParam.getId());
                }
            });

            mVideoAdMap.put(loadParam.getId(), rewardVideoAd);
        } else {
            this.loadParam = loadParam;
        }


    }

    /**
     * Non-null from openVideo until the shown video closes or fails; it decides whether loadVideo
     * defers a request.
     */
    ADParam openVideoParam;

    @Override
    public void openVideo(ADParam adParam) {
        // The entry stays in the map while the video shows; onVideoAdClosed removes it.
        AdUnionVideo rewardVideoAd = mVideoAdMap.get(adParam.getId());
        if (rewardVideoAd != null) {
            Log.i(TAG, "openVideo" + adParam.getId());
            rewardVideoAd.show();
            openVideoParam = adParam;
        } else {
            Log.d(TAG, "openVideo:Please load the Ad first");
            adParam.openFail();
        }
    }

    @Override
    public void closeVideo(ADParam adParam)
    {
    }

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }
}
