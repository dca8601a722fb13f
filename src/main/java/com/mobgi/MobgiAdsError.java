/*
 * The kinds of AD failure passed to IMobgiAdsListener.onAdsFailure.
 */
package com.mobgi;

public enum MobgiAdsError {
    CONFIG_ERROR,
    CONFIG_DATA_ERROR,
    INTERNAL_ERROR,
    THIRD_PARTY_ERROR
}
