/*
 * Base of an ad agent driven by the ad manager: subclasses load and open each kind of ad for an
 * ADParam and report back through it. init succeeds by default, and onInitFinish tells the manager
 * the agent is done initialising.
 */
package com.norneVio;

import android.app.Activity;

public abstract class BaseADAgent {
    public boolean init(Activity activity) {
        return true;
    }

    protected void onInitFinish() {
        ADManager.getInstance().onAgentInitFinish(this);
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam param);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    /**
     * Unless overridden, every load fails, and the manager is notified of the status change.
     */
    public void loadMsg(ADParam adParam) {
        adParam.setStatusLoadFail();
    }

    /**
     * Unless overridden, every open reports a failure result.
     */
    public void openMsg(ADParam adParam) {
        adParam.openFail();
    }

    /**
     * By default, closing does nothing.
     */
    public void closeMsg(ADParam adParam) {
    }
}
