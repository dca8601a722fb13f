/*
 * Init outcome callbacks: onSucceed, or onFailed with a message.
 */
package com.elvatix.adunion.listener;

public interface OnAuInitListener {

    void onSucceed();

    void onFailed(String msg);
}
