/*
 * Maps each config Mode ordinal to a small switch key: MODE_TEST gives 1, MODE_RELEASE gives 2,
 * and any other mode stays 0.
 */
package unnamed;

import com.mobgi.MobgiAdsConfig;

public class MobgiAdsModeSwitchMap {
    public static final int[] MODE_SWITCH_MAP = new int[MobgiAdsConfig.Mode.values().length];

    static {
        try {
            MODE_SWITCH_MAP[MobgiAdsConfig.Mode.MODE_TEST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            MODE_SWITCH_MAP[MobgiAdsConfig.Mode.MODE_RELEASE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
