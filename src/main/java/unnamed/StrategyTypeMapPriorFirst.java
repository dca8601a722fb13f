package unnamed;

import com.mobgi.core.banner.strategy.StrategyType;

public class StrategyTypeMapPriorFirst {
    // Case index of each strategy type: Prior first, then Normal
    public static final int[] STRATEGY_TYPE_SWITCH_MAP = new int[StrategyType.values().length];

    static {
        try {
            STRATEGY_TYPE_SWITCH_MAP[StrategyType.Prior.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STRATEGY_TYPE_SWITCH_MAP[StrategyType.Normal.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
