package com.libSocial;

import android.app.Activity;
import android.util.Log;

import com.libVigame.VigameLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SocialAddAgentTask;
import unnamed.SocialInviteTask;
import unnamed.SocialLoginTask;
import unnamed.SocialLoginWithCallbackTask;
import unnamed.SocialLoginWithTypeTask;
import unnamed.SocialLogoutTask;
import unnamed.SocialOpenAppTask;
import unnamed.SocialResultCallback;
import unnamed.SocialShareTask;
import unnamed.SocialUserInfoTask;
import unnamed.SocialUserInfoUpdateTask;

public class SocialManager {
    private static final String TAG = "SocialManager";

    private static SocialManager instance;

    private Activity activity;
    private final List<BaseSocialAgent> agents = new ArrayList<>();

    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so the tasks can read and change it.
     */
    public static List<BaseSocialAgent> getAgentList(SocialManager manager) {
        return manager.agents;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Clearing first means a second init replaces the agents instead of adding to them.
        agents.clear();
        for (String name : VigameLoader.getConfig("SocialAgents").split(",")) {
            // Blank entries, as from a trailing comma, are skipped.
            if (name.trim().isEmpty()) continue;
            try {
                // A name X loads com.libSocial.SocialAgents.XAgent, which needs an accessible
                // no-argument constructor.
                BaseSocialAgent agent = (BaseSocialAgent) Class.forName("com.libSocial.SocialAgents." + name.trim() + "Agent")
                        .getDeclaredConstructor().newInstance();
                // runOnUiThread runs the task at once on the UI thread but queues it from any
                // other thread, so an init made off the UI thread returns before the task has run.
                addAgent(agent);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "social agent " + name + " absent: " + e);
            }
        }
    }

    /**
     * The first agent with a matching platform number wins; null when none matches.
     */
    public BaseSocialAgent getAgent(int platform) {
        for (BaseSocialAgent agent : agents) {
            if (agent.getPlatform() == platform) return agent;
        }
        return null;
    }

    public void addAgent(BaseSocialAgent agent) {
        activity.runOnUiThread(new SocialAddAgentTask(this, agent));
    }

    public void login(int platform) {
        activity.runOnUiThread(new SocialLoginTask(this, platform));
    }

    public void login(int platform, int type) {
        activity.runOnUiThread(new SocialLoginWithTypeTask(this, platform, type));
    }

    public void login(int platform, SocialResultCallback callback) {
        activity.runOnUiThread(new SocialLoginWithCallbackTask(this, platform, callback));
    }

    public void logout(int platform) {
        activity.runOnUiThread(new SocialLogoutTask(this, platform));
    }

    public void share(HashMap params) {
        activity.runOnUiThread(new SocialShareTask(this, params));
    }

    public void invite(HashMap params) {
        activity.runOnUiThread(new SocialInviteTask(this, params));
    }

    public void updateUserInfo(int platform, SocialResultCallback callback) {
        activity.runOnUiThread(new SocialUserInfoTask(this, platform, callback));
    }

    public void updateUserInfo(int platform, int type) {
        activity.runOnUiThread(new SocialUserInfoUpdateTask(this, platform, type));
    }

    public void openApplication(int platform) {
        activity.runOnUiThread(new SocialOpenAppTask(this, platform));
    }
}
