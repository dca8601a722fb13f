package unnamed;

import com.mobgi.MobgiAdsConfig;

public class MobgiAdsModeSwitchMap {
    public static final int[] $SwitchMap$com$mobgi$MobgiAdsConfig$Mode = new int[MobgiAdsConfig.Mode.values().length];

    static {
        try {
            $SwitchMap$com$mobgi$MobgiAdsConfig$Mode[MobgiAdsConfig.Mode.MODE_TEST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$mobgi$MobgiAdsConfig$Mode[MobgiAdsConfig.Mode.MODE_RELEASE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
