/*
 * Wraps one RealConfig and answers block lookups by block id.
 */
package com.mobgi.core.config;

import com.mobgi.core.bean.AggregationConfigBean;

/**
 * The fixed native AD config: its blocks and the app infos of their platforms.
 */
public class ConfigContainer {
    private final AggregationConfigBean.RealConfig mConfig;

    public ConfigContainer(AggregationConfigBean.RealConfig config) {
        mConfig = config;
    }

    public boolean isEffective() {
        // Needs a config plus at least one block and at least one platform app info.
        return mConfig != null && !mConfig.thirdBlockList.isEmpty() && !mConfig.thirdPartyAppInfo.isEmpty();
    }

    /**
     * Scans in list order and returns the first block with that id, or null. A null config makes
     * the scan throw, so check isEffective first.
     */
    public AggregationConfigBean.AppBlockConfig getBlockConfig(String blockId) {
        for (AggregationConfigBean.AppBlockConfig block : mConfig.thirdBlockList) {
            if (block.blockId.equals(blockId)) {
                return block;
            }
        }
        return null;
    }
}
