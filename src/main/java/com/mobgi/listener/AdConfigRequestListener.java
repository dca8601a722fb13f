/*
 * Notified when a config request ends; the key reads the result.
 */
package com.mobgi.listener;

public interface AdConfigRequestListener {
    void onFinished(String configKey);
}
