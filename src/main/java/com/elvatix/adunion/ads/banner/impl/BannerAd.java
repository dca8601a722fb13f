/*
 * Loads a banner through the BannerView SDK for the held position and passes its callbacks on to
 * an OnAuBannerAdListener. loadAd first needs a usable Activity and the SDK class on the
 * classpath, and reports a failure through the listener if either is missing. It then builds the
 * view from the platform's appId and the position id, attaches a callback adapter and starts the
 * request. Load and click callbacks also record statistics, but only when a listener was supplied.
 */
package com.elvatix.adunion.ads.banner.impl;

import android.app.Activity;

import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.stat.AdStatReporter;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.exception.AdErrorMessages;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ThreadUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class BannerAd extends BaseBannerAd {

  /**
   * Used both for the class-existence check and in the failure message, so the two always name the
   * same class.
   */
  private final static String CLASS_NAME = "com.qq.e.ads.banner.BannerView";
  /**
   * Replaced on every loadAd call; the received callback reads this field when it runs, so it
   * hands over the view from the latest load.
   */
  BannerView bannerView = null;

  @Override
  protected void loadAd(final OnAuBannerAdListener l) {
    final Activity activity = super.getValidActivity();
    if (activity == null) {
      if (ObjectUtils.checkObjectNotNull(l)) {
        l.onBannerFailed(AdErrorMessages.getAdLoadFailedMessage("Banner", "Activity is null"));
      }
      return;
    }

    // check that the banner SDK class is present
    if (ClassUtils.isClassNotExists(CLASS_NAME)) {
      if (ObjectUtils.checkObjectNotNull(l)) {
        l.onBannerFailed(AdErrorMessages.getAdLoadFailedMessage("Banner",
            AdErrorMessages.getPlatformNoAd(CLASS_NAME)));
      }
      return;
    }

    PlatformData platformData = PlatformDataManager.getPlatformData(position.platformName);
    bannerView = new BannerView(activity, ADSize.BANNER, platformData.appId, position.positionId);
    bannerView.setShowClose(true);
    bannerView.setRefresh(30);

    bannerView.setADListener(new AbstractBannerADListener() {
      @Override
      public void onNoAD(AdError e) {
        // A null error is dropped, so the caller gets no failure callback in that case.
        if (e == null) {
          return;
        }

        if (ObjectUtils.checkObjectNotNull(l)) {
          l.onBannerFailed(AdErrorMessages.getAdLoadFailedMessage("Banner", e.getErrorCode(),
              e.getErrorMsg()));
        }
      }

      @Override
      public void onADReceiv() {
        // Posted to the main thread, so the loaded callback and the show statistic are both
        // delivered there.
        ThreadUtils.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (ObjectUtils.checkObjectNotNull(l)) {
              l.onBannerLoaded(bannerView);
              AdStatReporter.statAdShowEvent(position, "1");
            }
          }
        });
      }

      @Override
      public void onADClicked() {
        if (ObjectUtils.checkObjectNotNull(l)) {
          l.onBannerClicked();
          AdStatReporter.statAdClickEvent(position, "1");
        }
      }

      @Override
      public void onADClosed() {
        // Closing records no statistic, unlike load and click.
        if (ObjectUtils.checkObjectNotNull(l)) {
          l.onBannerClosed();
        }
      }
    });

    /* 发起广点通SDK拉取广告的请求 */
    bannerView.loadAD();
  }
}
