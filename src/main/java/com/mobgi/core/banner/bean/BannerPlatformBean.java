/*
 * Immutable entry for one platform of a banner block: its strategy type, third-party name, app key
 * and block id, a probability weight and a priority. BannerConfigProcessor builds the entries, and
 * BannerChooseStrategy splits them by type and reads them.
 */
package com.mobgi.core.banner.bean;

import com.mobgi.core.banner.strategy.StrategyType;

/**
 * equals and hashCode are not overridden, so a HashSet of beans keeps two entries with the same
 * content as separate members.
 */
public class BannerPlatformBean {
    private final StrategyType type;
    private final String thirdPartyName;
    private final String thirdAppKey;
    private final String thirdBlockId;
    private final double probability;
    private final int priority;

    public BannerPlatformBean(StrategyType type, String thirdPartyName, String thirdAppKey, String thirdBlockId,
            double probability, int priority) {
        this.type = type;
        this.thirdPartyName = thirdPartyName;
        this.thirdAppKey = thirdAppKey;
        this.thirdBlockId = thirdBlockId;
        this.probability = probability;
        this.priority = priority;
    }

    public StrategyType getType() {
        return type;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public String getThirdBlockId() {
        return thirdBlockId;
    }

    public double getProbability() {
        return probability;
    }

    public int getPriority() {
        return priority;
    }
}
