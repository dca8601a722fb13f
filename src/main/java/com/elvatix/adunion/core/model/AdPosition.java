/*
 * Holds a platform name and a slot id, and joins them into one key.
 */
package com.elvatix.adunion.core.model;

public class AdPosition {

    public String platformName;
    public String positionId;

    public String getUnionKey() {
        // For platform "x" and id "5" this yields "x_5"; a null field prints as "null".
        return platformName + "_" + positionId;
    }

    @Override
    public String toString() {
        return "AdPosition{platformName=" + platformName + ", positionId=" + positionId + "}";
    }
}
