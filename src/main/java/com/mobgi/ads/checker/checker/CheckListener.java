/*
 * Receives the text response of a manifest check, or a failure message.
 */
package com.mobgi.ads.checker.checker;

public interface CheckListener {
    void onResponse(String response);

    void onFailed(String msg);
}
