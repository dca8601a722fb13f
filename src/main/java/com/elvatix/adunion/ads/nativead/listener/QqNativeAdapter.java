/*
 * Loads one native express ad for a position and tells the listener only after the returned view
 * has rendered. The app id comes from PlatformDataManager by the position's platform name, and the
 * size comes from NativeAdSize. Exposure and click are forwarded and counted in AdStatReporter. A
 * no-ad result or a render failure goes to onNativeAdError.
 */
package com.elvatix.adunion.ads.nativead.listener;

import android.app.Activity;

import com.elvatix.adunion.ads.nativead.api.NativeAdApi;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通原生模板广告适配
 */
public class QqNativeAdapter implements NativeAdApi {
    private static final String SDK_CLASS_NAME = "com.qq.e.ads.nativ.NativeExpressAD";

    @Override
    public void preload(Activity activity, final AdPosition position, NativeAdSize adSize, final AuNativeAdListener listener) {
        // Without the SDK class the error is reported, and nothing is sent, not even the request
        // stat.
        if (ClassUtils.isClassNotExists(SDK_CLASS_NAME)) {
            listener.onNativeAdError(AdErrorMessages.getAdLoadFailedMessage("Native", AdErrorMessages.getPlatformNoAd(SDK_CLASS_NAME)));
            return;
        }

        PlatformData platformData = PlatformDataManager.getPlatformData(position.platformName);
        ADSize size = new ADSize(adSize.getWidth(), adSize.getHeight());
        // loadAD(1) asks for a single ad; onADLoaded renders only the first view of the list.
        new NativeExpressAD(activity, size, platformData.appId, position.positionId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onNativeAdError(AdErrorMessages.getAdLoadFailedMessage("Native", adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                list.get(0).render();
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                listener.onNativeAdError(AdErrorMessages.getAdLoadFailedMessage("Native", "render failed"));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                // The listener gets the rendered view itself, not the earlier load result.
                listener.onNativeAdLoaded(view);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                // The listener hears of the exposure before the show stat is counted.
                listener.onNativeAdExposure();
                AdStatReporter.statAdShowEvent(position, "4");
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                listener.onNativeAdClicked();
                AdStatReporter.statAdClickEvent(position, "4");
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                listener.onNativeAdClosed();
            }
        }).loadAD(1);
        // Counted once per load that starts, whatever its outcome.
        AdStatReporter.statAdRequestEvent(position, "4");
    }
}
