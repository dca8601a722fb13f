/*
 * Maps a position's platformName to an interstitial adapter class. It then builds an instance
 * through the inherited instantiate method, keyed by the position's union key. One shared factory
 * is reached through getInstance.
 */
package com.elvatix.adunion.ads.interstitial;

import com.elvatix.adunion.ads.base.AdApiFactory;
import com.elvatix.adunion.ads.interstitial.api.InterstitialApi;
import com.elvatix.adunion.interstitial.GdtInterstitialAdapter;
import com.elvatix.adunion.interstitial.MintegralInterstitialAdapter;
import com.elvatix.adunion.interstitial.MobgiInterstitialAdapter;
import com.elvatix.adunion.ads.interstitial.impl.Platform5InterstitialAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class InterstitialApiFactory extends AdApiFactory<InterstitialApi> {

  private static final String TAG = "c";

  /**
   * Filled once by the static block below. Keys are the platformName values a position may carry,
   * and values are the adapter class names.
   */
  private static Map<String, String> classNames = new HashMap<>();

  private InterstitialApiFactory() {
  }

  static {
    classNames.put("1", GdtInterstitialAdapter.class.getName());
    classNames.put("2", MobgiInterstitialAdapter.class.getName());
    classNames.put("3", MintegralInterstitialAdapter.class.getName());
    classNames.put("5", Platform5InterstitialAdapter.class.getName());
  }

  public static InterstitialApiFactory getInstance() {
    return InterstitialApiFactory.InstanceHolder.INSTANCE;
  }

  @Override
  public InterstitialApi createApi(AdPosition position) {
    InterstitialApi result = null;

    try {
      String className = classNames.get(position.platformName);
      result = this.instantiate(position.getUnionKey(), className, InterstitialApi.class);
      LogUtils.i(TAG, "interstitial ad instantiate success");
    } catch (Exception e) {
      LogUtils.e(TAG, "interstitial ad instantiate failed," + e.getMessage());
    }
    return result;
  }

  /**
   * Static内部类，线程安全
   */
  static class InstanceHolder {
    /**
     * Created when getInstance first touches InstanceHolder. JVM class initialisation makes that
     * creation happen only once, even across threads.
     */
    public static final InterstitialApiFactory INSTANCE = new InterstitialApiFactory();

    private InstanceHolder() {
    }
  }
}
