/*
 * An immutable pair of an agent name and the app id that agent loads its ad source with.
 */
package com.norneVio;

public class ADSourceParam {
    private final String agentName;
    private final String appId;

    public ADSourceParam(String agentName, String appId) {
        this.agentName = agentName;
        this.appId = appId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAppId() {
        return appId;
    }
}
