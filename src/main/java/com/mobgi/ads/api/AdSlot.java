/*
 * An immutable native-AD request: a block id and the number of ADs to ask for.
 */
package com.mobgi.ads.api;

public class AdSlot {
    private final String blockId;
    private final int adCount;

    public AdSlot(String blockId, int adCount) {
        this.blockId = blockId;
        this.adCount = adCount;
    }

    public String getBlockId() {
        return blockId;
    }

    public int getAdCount() {
        return adCount;
    }
}
