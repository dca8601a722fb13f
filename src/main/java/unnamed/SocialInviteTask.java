/*
 * Starts an invite on the agent for the platform named in the params; the result goes to native
 * code through InviteResultCallback.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

import java.util.HashMap;

public class SocialInviteTask implements Runnable {
    final SocialManager manager;
    final HashMap params;

    public SocialInviteTask(SocialManager manager, HashMap params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        // If there are no params or no platform entry, run returns without doing anything.
        if(this.params != null && this.params.get("platform") != null) {
            // The platform value must be a numeric String such as "2"; any other text throws
            // NumberFormatException.
            BaseSocialAgent agent = SocialManager.getInstance().getAgent(Integer.parseInt((String)this.params.get("platform")));
            if(agent != null) {
                agent.invite(this.params, new InviteResultCallback(this));
            }
        }

    }
}
