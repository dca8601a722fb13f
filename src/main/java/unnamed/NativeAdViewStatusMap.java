/*
 * Maps each NativeAdContainer view status ordinal to a switch key: ATTACHED gives 1, DETACHED
 * gives 2, and others stay 0. A missing constant is skipped by catching NoSuchFieldError, so class
 * initialization does not fail.
 */
package unnamed;

import com.mobgi.ads.widget.NativeAdContainer;

public class NativeAdViewStatusMap {
    public static final int[] VIEW_STATUS_SWITCH_MAP = new int[NativeAdContainer.ViewStatus.values().length];

    static {
        try {
            VIEW_STATUS_SWITCH_MAP[NativeAdContainer.ViewStatus.ATTACHED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            VIEW_STATUS_SWITCH_MAP[NativeAdContainer.ViewStatus.DETACHED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}
