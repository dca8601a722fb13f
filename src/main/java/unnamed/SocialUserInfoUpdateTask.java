/*
 * Refreshes the user info on the platform's agent and sends the outcome, with the platform id, to
 * native code.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialUserInfoUpdateTask implements Runnable {
    final SocialManager manager;
    final int platform;
    final int type;

    public SocialUserInfoUpdateTask(SocialManager manager, int platform, int type) {
        this.manager = manager;
        this.platform = platform;
        this.type = type;
    }

    @Override
    public void run() {
        BaseSocialAgent agent = SocialManager.getInstance().getAgent(this.platform);
        if(agent != null) {
            // Type 0 uses the plain update; any other value, for example 2, is passed to the agent
            // as the update mode.
            if(this.type == 0) {
                agent.updateUserInfo(new UserInfoResultCallback(this));
            } else {
                agent.updateUserInfo(new UserInfoModeResultCallback(this), this.type);
            }
        }

    }
}
