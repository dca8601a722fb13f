/*
 * Receives each AdEvent that the fixed native strategy routes to a load request.
 */
package com.mobgi.core.strategy;

public interface AdEventListener {
    void onEvent(AdEvent adEvent);
}
