/*
 * Callbacks of a pay page: its url, an error, or closing.
 */
package cn.m4399.recharge.model.callbacks;

public interface PayPageCallback {
    void onPageUrl(String url);

    void onError(int code, String message);

    void onClosed();
}
