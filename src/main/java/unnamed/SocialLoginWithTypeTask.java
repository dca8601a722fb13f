/*
 * Starts a login of the given type on the platform's agent; the result goes through the typed
 * login callback to native code with this task's platform id.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialLoginWithTypeTask implements Runnable {
    final SocialManager manager;
    final int platform;
    final int loginType;

    public SocialLoginWithTypeTask(SocialManager manager, int platform, int loginType) {
        this.manager = manager;
        this.platform = platform;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        BaseSocialAgent agent = SocialManager.getInstance().getAgent(this.platform);
        // If the platform has no agent, there is no login and no callback.
        if(agent != null) {
            agent.login(this.loginType, new LoginWithTypeResultCallback(this));
        }

    }
}
