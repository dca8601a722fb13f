/*
 * Loads an interstitial by walking the ad positions of one AdPositionMeta, and reports to the
 * caller through an AuInterstitialDispatcher. loadInterstitial stores the Activity weakly,
 * installs a fresh dispatcher and starts at the current index. loadPosition builds a platform
 * InterstitialApi and loads through it, and each failure counts toward positionCount before the
 * caller is told. show and onDestroy forward to the api made by the latest loadPosition.
 */
package com.elvatix.adunion.ads.interstitial;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdStrategy;
import com.elvatix.adunion.ads.interstitial.api.InterstitialApi;
import com.elvatix.adunion.interstitial.AuInterstitialDispatcher;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.AdLogUtils;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     desc   : loading strategy for interstitial
 * </pre>
 */

public class InterstitialAdLoader extends AdStrategy {

  static final String TAG = "b";
  InterstitialApi api;
  /**
   * Replaced on every loadInterstitial; the callbacks read this field when they fire, so they
   * reach the newest dispatcher.
   */
  AuInterstitialDispatcher listener = new AuInterstitialDispatcher();
  /**
   * Activity used to load the interstitial.
   */
  private WeakReference<Activity> activityRef;

  public InterstitialAdLoader(AdPositionMeta meta) {
    super(meta);
  }

  public void loadInterstitial(Activity activity, OnAuInterstitialAdListener adListener) {
    this.activityRef = new WeakReference<>(activity);
    // failCount is not reset here; it returns to zero only after a success or a final failure.
    this.listener = new AuInterstitialDispatcher();
    this.listener.setListener(adListener);
    if (meta == null) {
      listener.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
      return;
    }

    if (hasPositions()) {
      loadAt(index);
    } else {
      listener.onInterstitialLoadFailed("Not found the target ad platform");
    }
  }

  @Override
  public void loadPosition(final AdPosition position) {
    // Set first, so the dispatcher already holds this position when any failure path below calls
    // it.
    this.listener.setAdPosition(position);

    api = InterstitialApiFactory.getInstance().createApi(position);

    if (api == null) {
      listener.onInterstitialLoadFailed(
          AdErrorMessages.getNoPlatformFound(position.platformName));
      return;
    }

    Activity activity = null;
    if (activityRef != null) {
      activity = activityRef.get();
    }
    // The Activity is held weakly and may have been collected since loadInterstitial.
    if (activity == null) {
      listener.onInterstitialLoadFailed("The parameter cannot be null");
      return;
    }

    api.loadInterstitial(activity, position, new OnAuInterstitialAdListener() {
      @Override
      public void onInterstitialLoaded() {
        listener.onInterstitialLoaded();
        failCount = 0;
        AdLogUtils.successLog(TAG, position);
      }

      @Override
      public void onInterstitialLoadFailed(String msg) {
        failCount++;
        AdLogUtils.failedLog(TAG, failCount, index, position, msg);
        // With positionCount 3, the first two failures call next(); the third reports the last
        // platform's message and resets the count for the next load.
        if (failCount >= positionCount) {
          listener.onInterstitialLoadFailed(msg);
          failCount = 0;
        } else {
          next();
        }
      }

      @Override
      public void onInterstitialClicked() {
        listener.onInterstitialClicked();
      }

      @Override
      public void onInterstitialClosed() {
        listener.onInterstitialClosed();
      }
    });
    }

    public void show() {
        if (api != null) {
            api.show();
        } else {
            // Reported through the load-failure callback, since the listener has no separate show
            // error.
            listener.onInterstitialLoadFailed("AD not ready now!");
        }
    }

  public void onDestroy() {
    if (api != null) {
      api.onDestroy();
    }
    }
}
