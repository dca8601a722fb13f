/*
 * Request result: varargs data on success, or an error code and a message.
 */
package com.mobgi.core;

public interface RequestCallback {
    void onComplete(Object... datas);

    void onError(int errorCode, String errorMsg);
}
