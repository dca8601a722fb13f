/*
 * The two kinds of banner platform entry, prior and normal.
 */
package com.mobgi.core.banner.strategy;

public enum StrategyType {
    Normal,
    Prior
}
