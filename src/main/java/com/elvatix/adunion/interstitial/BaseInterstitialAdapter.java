/*
 * Base for interstitial backends that gives each instance its own dispatcher and a ready flag
 * starting false.
 */
package com.elvatix.adunion.interstitial;

import com.elvatix.adunion.ads.interstitial.api.InterstitialApi;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseInterstitialAdapter implements InterstitialApi {

    protected AuInterstitialDispatcher dispatcher = new AuInterstitialDispatcher();
    protected AtomicBoolean ready = new AtomicBoolean(false);
}
