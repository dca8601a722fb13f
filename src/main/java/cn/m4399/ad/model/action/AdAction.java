/*
 * Turns the action object of ad material into one of three serializable actions and runs it when
 * the ad is clicked. parse picks the subclass from the "type" field, and each constructor reads
 * its fields with opt getters, so missing keys become empty strings or zero. execute either opens
 * a link in a viewer or, for an app, launches it when installed and otherwise hands a download,
 * with the event reporter, to the download action.
 */
package cn.m4399.ad.model.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import cn.m4399.ad.model.track.AdTrackReceiver;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.serialize.SerializableJSONArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * What an ad leads to: an app to download, a web page, or a mini game.
 */
public abstract class AdAction implements Serializable {
    private final String actionText;

    /**
     * The button text, empty when the JSON has no "text" key.
     */
    AdAction(JSONObject json) {
        actionText = json.optString("text");
    }

    public static AdAction parse(JSONObject json) {
        // "apk" and "minigame" get their own classes; any other or missing type falls back to a
        // plain link, so an unknown type still yields an action.
        switch (json.optString("type")) {
            case "apk":
                return new TargetApk(json);
            case "minigame":
                return new TargetMiniGame(json);
            default:
                return new TargetUrl(json);
        }
    }

    public String getActionText() {
        return actionText;
    }

    public abstract void execute(Activity activity, AdTrackReceiver receiver);

    /**
     * Fires an ACTION_VIEW intent for the parsed URL, letting the system choose the app that opens
     * it.
     */
    static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * App download target: details for display, the package name used to test for an install, and
     * the download URL.
     */
    public static class TargetApk extends AdAction {
        private final String iconUrl;
        private final String appName;
        private final String packageName;
        private final String shortDesc;
        private final String longDesc;
        private final long sizeInByte;
        private final long amountDownload;
        private final SerializableJSONArray labels;
        private final SerializableJSONArray screenShots;
        private final String downloadUrl;

        TargetApk(JSONObject json) {
            super(json);
            iconUrl = json.optString("icon");
            appName = json.optString("name");
            packageName = json.optString("package");
            shortDesc = json.optString("shortDesc");
            longDesc = json.optString("longDesc");
            // optLong yields 0 for a missing or non-numeric size or download count.
            sizeInByte = json.optLong("size");
            amountDownload = json.optLong("downloads");
            labels = new SerializableJSONArray(json.optJSONArray("labels"));
            screenShots = new SerializableJSONArray(json.optJSONArray("screenshots"));
            downloadUrl = json.optString("url");
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public String getLongDesc() {
            return longDesc;
        }

        public long getSizeInByte() {
            return sizeInByte;
        }

        public long getAmountDownload() {
            return amountDownload;
        }

        public JSONArray getLabels() {
            return labels;
        }

        public SerializableJSONArray getScreenShots() {
            return screenShots;
        }

        /**
         * The lookup throws NameNotFoundException when the package is absent, which maps to false.
         */
        public boolean isAppInstalled() {
            try {
                AppContextProvider.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        // Opens the app when installed, else downloads it.
        @Override
        public void execute(Activity activity, AdTrackReceiver receiver) {
            // An installed app is opened with its launch intent; no download or tracking happens.
            if (isAppInstalled()) {
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
                return;
            }
            // The app name travels in the bundle because the download callbacks read it back for
            // their failure toast.
            Bundle extra = new Bundle();
            extra.putString("KEY_BUNDLE_NORMAL_URL", downloadUrl);
            extra.putString("appName", appName);
            new AdDownloadAction().startDownload(activity, extra, receiver);
        }
    }

    /**
     * Web link target; urlDesc is display text only, and execute opens the url in a viewer.
     */
    public static class TargetUrl extends AdAction {
        private final String url;
        private final String urlDesc;

        TargetUrl(JSONObject json) {
            super(json);
            url = json.optString("url");
            urlDesc = json.optString("urlDesc");
        }

        public String getUrlDesc() {
            return urlDesc;
        }

        @Override
        public void execute(Activity activity, AdTrackReceiver receiver) {
            openUrl(activity, url);
        }
    }

    /**
     * Mini game target; its icon, name and description are for display, and only the URL is used
     * when the action runs.
     */
    public static class TargetMiniGame extends AdAction {
        private final String gameIcon;
        private final String gameName;
        private final String gameDesc;
        private final String gameUrl;

        TargetMiniGame(JSONObject json) {
            super(json);
            gameIcon = json.optString("icon");
            gameName = json.optString("name");
            gameDesc = json.optString("desc");
            gameUrl = json.optString("url");
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        @Override
        public void execute(Activity activity, AdTrackReceiver receiver) {
            openUrl(activity, gameUrl);
        }
    }
}
