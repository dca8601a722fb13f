// Stand-in for the Oneway ad SDK: the rewarded video; init answers on the main looper with a ready video for a
// non-empty publish id and with no fill for an empty one; show opens a blank dialog that reports shown and finished,
// and closed as completed when it is dismissed.
package mobi.oneway.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class OWRewardedAd {
    private static OWRewardedAdListener listener;
    private static boolean ready;

    public static void init(OWRewardedAdListener adListener) {
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = OnewaySdk.publishId != null && !OnewaySdk.publishId.isEmpty();
            if (ready) {
                listener.onAdReady();
            } else {
                listener.onSdkError(OnewaySdkError.CAMPAIGN_NO_FILL, "no fill");
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> listener.onAdClose("rewarded", OnewayAdCloseType.COMPLETED));
        dialog.show();
        listener.onAdShow("rewarded");
        listener.onAdFinish("rewarded", OnewayAdCloseType.COMPLETED);
    }
}
