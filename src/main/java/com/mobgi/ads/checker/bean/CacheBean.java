/*
 * An immutable record of one platform's cache state and message, for the checker info view.
 */
package com.mobgi.ads.checker.bean;

public class CacheBean {
    public final String platformName;
    public final String state;
    public final String msg;

    public CacheBean(String platformName, String state, String msg) {
        this.platformName = platformName;
        this.state = state;
        this.msg = msg;
    }
}
