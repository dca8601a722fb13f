/*
 * Base for banner ads: loadBanner stores the host activity and ad position, then hands control to
 * the subclass's loadAd, which reads the activity back through getValidActivity.
 */
package com.elvatix.adunion.ads.banner.impl;

import android.app.Activity;

import com.elvatix.adunion.ads.banner.api.BannerApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

import java.lang.ref.WeakReference;

public abstract class BaseBannerAd implements BannerApi {

  /**
   * Held weakly so that a pending banner load does not keep a closed activity in memory.
   */
  protected WeakReference<Activity> activityRef;
  protected AdPosition position;

  @Override
  public void loadBanner(Activity activity, AdPosition position, OnAuBannerAdListener l) {
    // Both fields are set before loadAd runs, so the subclass can already see them.
    this.activityRef = new WeakReference<>(activity);
    this.position = position;
    loadAd(l);
  }

  /**
   * Check whether the activity is valid.
   *
   * @return the activity, or null if it is gone or finishing.
   */
  public Activity getValidActivity() {
    // This stays null until loadBanner has run at least once.
    if (activityRef == null) {
      return null;
    }

    Activity activity = activityRef.get();
    if (activity == null || activity.isFinishing()) {
      return null;
    }

    return activity;
  }

  protected abstract void loadAd(OnAuBannerAdListener l);
}
