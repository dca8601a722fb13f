/*
 * An immutable record of a config error: its state text, code and AD type, for the checker view.
 */
package com.mobgi.ads.checker.bean;

public class ConfigErrorBean {
    public final String state;
    public final int code;
    public final int adType;

    public ConfigErrorBean(String state, int code, int adType) {
        this.state = state;
        this.code = code;
        this.adType = adType;
    }
}
