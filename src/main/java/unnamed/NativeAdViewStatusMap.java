package unnamed;

import com.mobgi.ads.widget.NativeAdContainer;

public class NativeAdViewStatusMap {
    public static final int[] $SwitchMap$com$mobgi$ads$widget$NativeAdContainer$ViewStatus = new int[NativeAdContainer.ViewStatus.values().length];

    static {
        try {
            $SwitchMap$com$mobgi$ads$widget$NativeAdContainer$ViewStatus[NativeAdContainer.ViewStatus.ATTACHED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$mobgi$ads$widget$NativeAdContainer$ViewStatus[NativeAdContainer.ViewStatus.DETACHED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
