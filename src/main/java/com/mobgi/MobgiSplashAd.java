/*
 * Connects the config layer and SplashAdDispatcher to the app's IMobgiAdsListener. This one
 * instance is both the RequestCallback for ConfigManager and the SplashAdListener for the
 * dispatcher. It converts int error and dismiss codes into MobgiAdsError and FinishState.
 * mDispatched records that a dispatch has happened, so any later config error is only logged.
 */
package com.mobgi;

import android.app.Activity;
import android.view.ViewGroup;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.config.ConfigManager;
import com.mobgi.listener.SplashAdListener;

import unnamed.SplashAdDispatcher;

/**
 * Loads the splash config (type 4) and shows a splash AD of the block in the container. A config already loaded in
 * this session is used at once and refreshed silently; when the server can not be reached the cached one is used.
 */
public class MobgiSplashAd implements RequestCallback, SplashAdListener {
    private static final String TAG = "MobgiAds_MobgiSplashAd";

    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final String mBlockId;
    private final IMobgiAdsListener mListener;
    private boolean mDispatched;

    public MobgiSplashAd(Activity activity, ViewGroup container, String blockId, IMobgiAdsListener listener) {
        mActivity = activity;
        mContainer = container;
        mBlockId = blockId;
        mListener = listener;
        // A config already in memory is dispatched before the request, so the AD shows without
        // waiting. The boolean passed to loadSplashConfig says whether that happened.
        AggregationConfigBean.RealConfig config = ConfigManager.get().getNetworkConfig(4);
        if (config != null) {
            dispatch(config);
        }
        ConfigManager.get().loadSplashConfig(config != null, this);
    }

    private void dispatch(AggregationConfigBean.RealConfig config) {
        // Set before the dispatcher runs, so an error that arrives during or after dispatch is
        // treated as a failed refresh.
        mDispatched = true;
        new SplashAdDispatcher(config).chooseAndShow(mActivity, mContainer, mBlockId, this);
    }

    @Override
    public void onComplete(Object... datas) {
        // Dispatches every config it is given, without checking mDispatched.
        dispatch((AggregationConfigBean.RealConfig) datas[0]);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (mDispatched) {
            LogUtil.w(TAG, "Failed to refresh the splash config, error code is " + errorCode);
            return;
        }
        // Only code 300101 falls back to the cached config; the log below treats that code as the
        // server being unreachable. Any other code, or code 300101 with no cache, goes to
        // onAdsFailure. Since 300101 is not mapped there, it reaches the listener as CONFIG_ERROR.
        AggregationConfigBean.RealConfig config = errorCode == 300101 ? ConfigManager.get().getCacheConfig(4) : null;
        if (config != null) {
            LogUtil.i(TAG, "The server can not be reached, use the cached splash config.");
            dispatch(config);
        } else {
            onAdsFailure(mBlockId, errorCode, errorMsg);
        }
    }

    @Override
    public void onAdSkip(long skipTime) {
        LogUtil.d(TAG, "The splash AD is skipped after " + skipTime + " ms.");
    }

    @Override
    public void onAdsClick(String blockId) {
        mListener.onAdsClick(blockId);
    }

    @Override
    public void onAdsDismissed(String blockId, int dismissType) {
        // Dismiss type 1 maps to SKIPPED. Every other value, including unknown ones, maps to
        // COMPLETED.
        mListener.onAdsDismissed(blockId, dismissType == 1 ? MobgiAds.FinishState.SKIPPED : MobgiAds.FinishState.COMPLETED);
    }

    @Override
    public void onAdsFailure(String blockId, int errorCode, String message) {
        MobgiAdsError error;
        // Maps the dispatcher's int codes to the listener's enum. For example, 10002 gives
        // CONFIG_DATA_ERROR, 10007 gives INTERNAL_ERROR, and an unlisted code gives CONFIG_ERROR.
        switch (errorCode) {
            case 10001:
            case 10004:
            case 10005:
                error = MobgiAdsError.THIRD_PARTY_ERROR;
                break;
            case 10002:
            case 10003:
                error = MobgiAdsError.CONFIG_DATA_ERROR;
                break;
            case 10006:
            case 10007:
            case 10008:
                error = MobgiAdsError.INTERNAL_ERROR;
                break;
            default:
                error = MobgiAdsError.CONFIG_ERROR;
        }
        mListener.onAdsFailure(blockId, error, message);
    }

    @Override
    public void onAdsPresent(String blockId) {
        mListener.onAdsPresent(blockId);
    }

    @Override
    public void onAdsReady(String blockId) {
        mListener.onAdsReady(blockId);
    }
}
