/*
 * Abstract base whose subclasses must implement onDestroy for a given posId.
 */
package com.elvatix.adunion.ads.base;

public abstract class AdManager {

    public abstract void onDestroy(String posId);
}
