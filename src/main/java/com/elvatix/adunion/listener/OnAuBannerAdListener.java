/*
 * Banner callbacks. AdUnionBanner sends its config lookup failures to onBannerFailed.
 */
package com.elvatix.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {

    void onBannerLoaded(View view);

    void onBannerFailed(String msg);

    void onBannerClicked();

    void onBannerClosed();
}
