/*
 * Callback for the user's answer to the protocol prompt: agree or decline.
 */
package com.libExtention;

public interface ProtocolCallBack {
    void onUserAgree();

    void onUserDecline();
}
