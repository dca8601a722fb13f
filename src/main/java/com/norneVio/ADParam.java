/*
 * A serializable record of one ad request: id, position, type, agent, code and extra string
 * values, plus a mutable load status. The status setters notify the ad manager after each change,
 * except setStatusQuietly. Open results and clicks are also forwarded to the manager.
 */
package com.norneVio;

import java.io.Serializable;
import java.util.HashMap;

public class ADParam implements Serializable {
    public static final int ADItemStaus_Generated = 0;
    public static final int ADItemStaus_Loading = 1;
    public static final int ADItemStaus_LoadSuccess = 3;
    public static final int ADItemStaus_LoadFail = 4;
    public static final int ADItemStaus_Opened = 7;
    public static final int ADItemStaus_Closed = 9;

    public static final int ADOpenResult_Success = 0;
    public static final int ADOpenResult_Fail = 1;

    private final int id;
    private final String position;
    private final String type;
    private final String agentName;
    private final String code;
    /**
     * The caller's map is kept as given; it is not copied.
     */
    private final HashMap<String, String> values;
    private int status = ADItemStaus_Generated;

    public ADParam(int id, String position, String type, String agentName, String code, HashMap<String, String> values) {
        this.id = id;
        this.position = position;
        this.type = type;
        this.agentName = agentName;
        this.code = code;
        this.values = values;
    }

    public int getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getValue(String key) {
        String value = values.get(key);
        // A missing key, or one mapped to null, gives the string "-1", so the result is never
        // null.
        return value == null ? "-1" : value;
    }

    /**
     * Changes the status without telling the manager.
     */
    void setStatusQuietly(int status) {
        this.status = status;
    }

    void setStatus(int status) {
        // The field is set before the manager is told, so getStatus inside the callback already
        // returns the new status.
        this.status = status;
        ADManager.getInstance().onStatusChanged(this, status);
    }

    public void setStatusLoading() {
        setStatus(ADItemStaus_Loading);
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    public void setStatusLoadFail() {
        setStatus(ADItemStaus_LoadFail);
    }

    public void setStatusOpened() {
        setStatus(ADItemStaus_Opened);
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }

    public void openSuccess() {
        // Marks the ad as opened only if it is not already, so a repeated success sends no second
        // status change; the success result is sent either way.
        if (status != ADItemStaus_Opened) setStatusOpened();
        ADManager.getInstance().onOpenResult(this, ADOpenResult_Success);
    }

    public void openFail() {
        // Leaves the status unchanged and sends only the failure result.
        ADManager.getInstance().onOpenResult(this, ADOpenResult_Fail);
    }

    public void onClicked() {
        // Forwards the click through onADTJ with the fixed arguments 2 and 1.
        ADManager.getInstance().onADTJ(this, 2, 1);
    }
}
