/*
 * Bridges the com.qq.e splash SDK to SplashAdApi. After confirming that the SDK class exists,
 * loadSplash looks up the app id stored for the position's platform and constructs a SplashAD,
 * whose callbacks are mapped onto OnAuSplashAdListener. Unlike the Mobgi adapter, callbacks are
 * forwarded directly rather than posted to the main thread. Exposure and click also send stats,
 * and the lifecycle hooks are empty.
 */
package com.elvatix.adunion.splash.provider;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.splash.SplashAdApi;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.ObjectUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class QqSplashAdapter implements SplashAdApi {
    private static final String SDK_CLASS_NAME = "com.qq.e.ads.splash.SplashAD";

    @Override
    public void loadSplash(Activity context, ViewGroup parent, AdPosition position, OnAuSplashAdListener listener) {
        // The platform SDK is optional; report a load failure when it is not bundled
        boolean isClassNotExist = ClassUtils.isClassNotExists(SDK_CLASS_NAME);
        if (isClassNotExist) {
            if (listener != null) {
                listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", AdErrorMessages.getPlatformNoAd(SDK_CLASS_NAME)));
            }
            return;
        }

        // The app id comes from PlatformDataManager, keyed by position.platformName, while the ad
        // unit is position.positionId, so both must be configured for this platform.
        PlatformData platformData = PlatformDataManager.getPlatformData(position.platformName);
        // Constructing SplashAD with the container and listener starts the fetch; the object is
        // not kept afterwards.
        new SplashAD(context, parent, platformData.appId, position.positionId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    // Unlike the Mobgi adapter, the SDK's numeric error code is passed along with
                    // its message to the three-argument failure formatter.
                    listener.onSplashLoadFailed(AdErrorMessages.getAdLoadFailedMessage("Splash", adError.getErrorCode(), adError.getErrorMsg()));
                }
            }

            @Override
            public void onADPresent() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashExposure();
                    // Exposure is reported here, in onADPresent, and not in onADExposure, so the
                    // show stat fires when the splash is presented.
                    AdStatReporter.statAdShowEvent(position, "2");
                }
            }

            @Override
            public void onADClicked() {
                if (ObjectUtils.checkObjectNotNull(listener)) {
                    listener.onSplashClicked();
                    AdStatReporter.statAdClickEvent(position, "2");
                }
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
            }
        });
    }

    /**
     * No SDK object is retained, so these lifecycle hooks have nothing to forward.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
