/*
 * Keeps one InterstitialAdLoader per position id, created on the first preload and reused after
 * that, plus the caller's listener for the id. preload must come before show for an id. If there
 * is no loader, show reports failure to the stored listener, and onDestroy tears down and forgets
 * both entries.
 */
package com.elvatix.adunion.ads.interstitial;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdManager;
import com.elvatix.adunion.core.data.PlatformDataManager;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc   : the manager of interstitial ad.
 * </pre>
 */

public class InterstitialManager extends AdManager {

  private Map<String, InterstitialAdLoader> loaders = new ConcurrentHashMap<>();
  /**
   * Keys are weak, so an entry can be dropped once no other reference to its posId string remains,
   * and show may then find no listener.
   */
  private WeakHashMap<String, OnAuInterstitialAdListener> listeners = new WeakHashMap<>();

    public void preload(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        listeners.put(posId, listener);

        AdPositionMeta meta = PlatformDataManager.getAdPositionMeta("3", posId);

        // No meta for this id means there are no positions to load, so failure is reported at once
        // and no loader is made.
        if (meta == null) {
          listener.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
        } else {
          InterstitialAdLoader loader = loaders.get(posId);
          if (loader == null) {
              loader = new InterstitialAdLoader(meta);
            loaders.put(posId, loader);
          }
            if (loader != null) {
          loader.loadInterstitial(activity, listeners.get(posId));
        }
    }
    }

    public void show(String posId) {
      InterstitialAdLoader loader = loaders.get(posId);
        if (loader != null) {
            loader.show();
        } else {
        OnAuInterstitialAdListener listener = listeners.get(posId);
        if (listener != null) {
            listener.onInterstitialLoadFailed("AD not ready now!");
        }
      }
    }

  @Override
  public void onDestroy(String posId) {
    // ConcurrentHashMap rejects null keys, so get and remove on loaders would throw here.
    if (posId == null) {
      return;
    }

    if (loaders != null && loaders.get(posId) != null) {
      // The loader is destroyed before its entry is removed, so the next preload for this id
      // builds a fresh loader.
      loaders.get(posId).onDestroy();
      loaders.remove(posId);
    }

    if (listeners != null) {
      listeners.remove(posId);
    }
  }

  /**
   * Static内部类，线程安全
   */
  static class InstanceHolder {
    private static final InterstitialManager INSTANCE = new InterstitialManager();

    private InstanceHolder() {
    }
  }

  public static InterstitialManager getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
