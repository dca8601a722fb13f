/*
 * Starts a login on the agent registered for the platform, and the result comes back to native
 * code with that platform id. If no agent is registered for the platform, no result is produced at
 * all.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialLoginTask implements Runnable {
    final SocialManager manager;
    final int platform;

    public SocialLoginTask(SocialManager manager, int platform) {
        this.manager = manager;
        this.platform = platform;
    }

    @Override
    public void run() {
        BaseSocialAgent agent = SocialManager.getInstance().getAgent(this.platform);
        if(agent != null) {
            agent.login(new LoginResultCallback(this));
        }

    }
}
