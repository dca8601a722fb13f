/*
 * Asks the platform's agent to refresh the user info and reports to the callback supplied by the
 * caller.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialUserInfoTask implements Runnable {
    final SocialManager manager;
    final int platform;
    final SocialResultCallback callback;

    public SocialUserInfoTask(SocialManager manager, int platform, SocialResultCallback callback) {
        this.manager = manager;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void run() {
        BaseSocialAgent agent = SocialManager.getInstance().getAgent(this.platform);
        if(agent != null) {
            agent.updateUserInfo(this.callback);
        } else {
            // If the platform has no agent, the callback gets null at once on this thread, so it
            // must accept null.
            this.callback.onResult(null);
        }

    }
}
