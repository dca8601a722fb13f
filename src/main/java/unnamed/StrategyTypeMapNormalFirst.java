package unnamed;

import com.mobgi.core.banner.strategy.StrategyType;

public class StrategyTypeMapNormalFirst {
    // Case index of each strategy type: Normal first, then Prior
    public static final int[] STRATEGY_TYPE_SWITCH_MAP = new int[StrategyType.values().length];

    static {
        try {
            STRATEGY_TYPE_SWITCH_MAP[StrategyType.Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STRATEGY_TYPE_SWITCH_MAP[StrategyType.Prior.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
