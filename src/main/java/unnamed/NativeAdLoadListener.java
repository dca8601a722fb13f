/*
 * Routes a fixed native ad's load events to its loadListenerProxy after logging the name of the
 * delivering thread.
 */
package unnamed;

import android.util.Log;

import com.mobgi.ads.api.AdError;
import com.mobgi.ads.api.MobgiFixedNativeAd;
import com.mobgi.core.strategy.AdEvent;
import com.mobgi.core.strategy.AdEventListener;

import java.util.List;

public class NativeAdLoadListener implements AdEventListener {

    public NativeAdLoadListener(MobgiFixedNativeAd mobgiFixedNativeAd) {
        this.ad = mobgiFixedNativeAd;
    }

    final MobgiFixedNativeAd ad;

    @Override
    public void onEvent(AdEvent adEvent) {
        Log.d("MobgiAds", "Fixed native ad load result in thread " + Thread.currentThread().getName());
        switch (adEvent.getType()) {
            case 1:
                // Type 1 carries the loaded ad list and type 2 an AdError, each as the first
                // extra; any other type is ignored.
                ad.loadListenerProxy.onAdLoaded((List) adEvent.getExtras()[0]);
                break;
            case 2:
                ad.loadListenerProxy.onAdError((AdError) adEvent.getExtras()[0]);
                break;
        }
    }
}
