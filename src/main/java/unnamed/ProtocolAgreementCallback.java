/*
 * Handles the user's answer to the protocol prompt: agreeing schedules the start flow, and
 * declining closes the activity and ends the whole process.
 */
package unnamed;

import com.libExtention.ProtocolCallBack;
import com.libVigame.VigameStartActivity;

public class ProtocolAgreementCallback implements ProtocolCallBack {
    final VigameStartActivity activity;

    public ProtocolAgreementCallback(VigameStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserAgree() {
        // Posted on the activity's handler with a 50 ms delay instead of running inline.
        this.activity.handler.postDelayed(new VigameStartRunnable(this), 50L);
    }

    @Override
    public void onUserDecline() {
        this.activity.finish();
        System.exit(0);
    }
}
