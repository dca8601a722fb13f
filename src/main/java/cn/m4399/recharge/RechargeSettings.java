/*
 * One shared, eagerly created settings object for the recharge module, holding game key, name and
 * union, orientation, the excess flag, the primary SMS value and the pending order lifetime.
 * UpdateManager, OrderParams and OperateManager.setClientId all go through getSettings, so a value
 * set once is seen by each of them. Fields keep their defaults until set.
 */
package cn.m4399.recharge;

import android.content.pm.ActivityInfo;

public class RechargeSettings {
    private static final RechargeSettings settings = new RechargeSettings();

    private String gameKey = "";
    private String gameName = "";
    private String gameUnion = "";
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    private boolean supportExcess;
    private int primarySms;
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000. The trailing L makes the
     * last multiplication long.
     */
    private long porderLifeTime = 7 * 24 * 3600 * 1000L;

    public static RechargeSettings getSettings() {
        return settings;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameUnion() {
        return gameUnion;
    }

    public void setGameUnion(String gameUnion) {
        this.gameUnion = gameUnion;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSupportExcess() {
        return supportExcess;
    }

    public void setSupportExcess(boolean supportExcess) {
        this.supportExcess = supportExcess;
    }

    public int getPrimarySms() {
        return primarySms;
    }

    public long getPorderLifeTime() {
        return porderLifeTime;
    }
}
