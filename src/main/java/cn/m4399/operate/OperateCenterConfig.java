/*
 * Holds the game's operate settings and pushes them to the recharge side. The Builder first
 * initialises the operate manager with the activity, then collects key, name, orientation, debug
 * and excess options. build copies them into the shared recharge settings and the log switch, then
 * registers the config with the manager. Auto update and forums id are set on the built config
 * itself, and build does not copy them.
 */
package cn.m4399.operate;

import android.app.Activity;

import cn.m4399.operate.core.OperateManager;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.utils.common.FtnnLog;

public class OperateCenterConfig {
    private String gameKey;
    private String gameName;
    private int orientation;
    private boolean debugEnabled;
    private boolean supportExcess;
    private boolean autoUpdate;
    private int forumsId;

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setForumsId(int forumsId) {
        this.forumsId = forumsId;
    }

    @Override
    public String toString() {
        return "OperateCenterConfig{gameKey=" + gameKey + ", gameName=" + gameName + ", orientation=" + orientation
                + ", debug=" + debugEnabled + ", supportExcess=" + supportExcess + ", autoUpdate=" + autoUpdate
                + ", forumsId=" + forumsId + "}";
    }

    public static class Builder {
        /**
         * The builder fills a single config object, so calling build twice returns the same
         * instance.
         */
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Activity activity) {
            // The manager is initialised as soon as the builder is made, before any option is set.
            OperateManager.getInstance().init(activity);
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * @param orientation an ActivityInfo screen orientation
         */
        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            config.supportExcess = supportExcess;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setGameName(String gameName) {
            config.gameName = gameName;
            return this;
        }

        public OperateCenterConfig build() {
            FtnnLog.setDebugEnabled(config.debugEnabled);
            RechargeSettings settings = RechargeSettings.getSettings();
            settings.setGameKey(config.gameKey);
            settings.setGameName(config.gameName);
            // Unset options go across as their defaults: 0 for orientation, false for the flags,
            // null for key and name.
            settings.setOrientation(config.orientation);
            settings.setSupportExcess(config.supportExcess);
            OperateManager.getInstance().setConfig(config);
            return config;
        }
    }
}
