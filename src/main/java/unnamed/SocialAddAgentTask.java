/*
 * Adds the agent to the manager's agent list when run, so the add happens on whatever thread runs
 * the task.
 */
package unnamed;

import com.libSocial.BaseSocialAgent;
import com.libSocial.SocialManager;

public class SocialAddAgentTask implements Runnable {
    final SocialManager manager;
    final BaseSocialAgent agent;

    public SocialAddAgentTask(SocialManager manager, BaseSocialAgent agent) {
        this.manager = manager;
        this.agent = agent;
    }

    @Override
    public void run() {
        SocialManager.getAgentList(this.manager).add(this.agent);
    }
}
