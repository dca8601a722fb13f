/*
 * Reports the outcome of an initialisation: success, or failure with its cause.
 */
package com.mobgi.platform.core;

public interface InitCallback {
    void success();

    void fail(Throwable e);
}
