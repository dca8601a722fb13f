/*
 * Callbacks an ad sends to the app as it is shown, clicked, closed or fails.
 */
package cn.m4399.ad.api;

public interface AdListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdError(String message);
}
