/*
 * Starts a login on the platform's agent and reports to a callback supplied by the caller instead
 * of native code.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialLoginWithCallbackTask implements Runnable {
    final SocialManager manager;
    final int platform;
    final SocialResultCallback callback;

    public SocialLoginWithCallbackTask(SocialManager manager, int platform, SocialResultCallback callback) {
        this.manager = manager;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseSocialAgent agent = SocialManager.getInstance().getAgent(this.platform);
        if(agent != null) {
            agent.login(this.callback);
        } else {
            // With no agent registered, the callback is still answered, but with a null result, so
            // it must accept null.
            this.callback.onResult(null);
        }

    }
}
