/*
 * Starts, de-duplicates and installs apk downloads for ads. startDownload reads the URL from the
 * bundle and refuses URLs already in the static pendingUrls set with a toast. Otherwise it hands
 * the URL and a JSON copy of the bundle to an external Downloader, or, if none is set and the
 * network check passes, shows a confirmation dialog. downloadFile maps the URL to a file path and
 * fetches it with FileDownloader. The listener and callback objects get this instance so they can
 * call installApk and the toast helpers. pendingUrls is static, so every instance shares it until
 * clearPending empties it.
 */
package cn.m4399.ad.model.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.control.ui.NetworkConfirmDialog;
import cn.m4399.ad.model.track.AdTrackReceiver;
import cn.m4399.ad.spi.DownloadListener;
import cn.m4399.ad.spi.Downloader;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.NetworkUtil;
import cn.m4399.support.ResourceLookup;
import cn.m4399.support.download.FileDownloader;

import java.io.File;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads an apk file for an ad and installs it.
 */
public class AdDownloadAction {
    // URLs of downloads already started.
    public static final HashSet<String> pendingUrls = new HashSet<>();

    // Install an apk file.
    final void installApk(String path) {
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        final Intent install = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File fileDir = new File(path);
        // Is the app running on 7.0 or higher, and is target sdk version >= 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getAppContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {// 24 nougat
            Uri installFileUri = FileProvider.getUriForFile(getAppContext(), AdSdk.getInstance().getPkgName() + ".FileProvider", fileDir);
            // Lets the installer read the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(installFileUri, "application/vnd.android.package-archive");
        } else {
            // Older systems or older targets accept a plain file URI.
            install.setDataAndType(Uri.fromFile(fileDir), "application/vnd.android.package-archive");
        }

        // A failed launch, such as when no activity can handle the intent, is only logged with the
        // package, targetSdk and system version. Nothing is rethrown.
        try {
            getAppContext().startActivity(install);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("Install apk failed: %s, app package: %s, app targetSdkVersion: %s, system version: %s", ex.getMessage(), AdSdk.getInstance().getPkgName(), getAppContext().getApplicationInfo().targetSdkVersion, Build.VERSION.SDK_INT);
        }
    }

    /**
     * Multiplies by 17 and adds each char, letting the long overflow, so one URL always maps to
     * one file name. For example, "ab" gives 97*17+98 = 1747, which becomes m4399ad_1747.apk.
     * Distinct URLs can share a hash.
     */
    private String buildApkPath(String downloadUrl) {
        long hash = 0;
        for (int i = 0; i < downloadUrl.length(); i++) {
            hash = hash * 17 + downloadUrl.charAt(i);
        }
        return AdSdk.getInstance().getDownloadDir() + File.separator + "m4399ad_" + Math.abs(hash) + ".apk";
    }

    // Downloader listener.
    private DownloadListener createDownloadListener(final String url,
                                                    final Bundle extra,
                                                    final AdTrackReceiver receiver) {
        return new ExternalDownloadListener(this, extra, receiver, url);
    }

    final Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    // Shows a short system toast.
    final void showToast(int msg) {
        Toast.makeText(getAppContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    final void showFormattedToast(int msg, String tag) {
        // The string resource is formatted with tag as its argument.
        Toast.makeText(getAppContext(), getAppContext().getString(msg, tag), Toast.LENGTH_SHORT)
                .show();
    }

    public static void clearPending() {
        pendingUrls.clear();
    }

    /**
     * Starts a download: with the external {@link Downloader} if one is set, otherwise with the
     * integrated downloader after the user confirms.
     *
     * @param extra    Extra params for {@link Downloader} and tracking.
     * @param receiver For tracking.
     */
    void startDownload(final Context context, final Bundle extra, final AdTrackReceiver receiver) {
        final String downloadUrl = extra.getString("KEY_BUNDLE_NORMAL_URL");

        // A second request for a URL that is still pending only shows a toast naming appName.
        if (pendingUrls.contains(downloadUrl)) {
            Logger.print("<+++++++++++++++++++++++++++++>");
            showFormattedToast(ResourceLookup.stringId("m4399ad_message_downloading"), extra.getString("appName"));
            return;
        }

        // Custom downloader.
        final Downloader downloader = AdSdk.getInstance().getDownloader();
        Logger.debug("Will use external downloader?: %s, extra params: %s", downloader != null, extra);
        // Only this branch marks the URL pending. If there is no downloader and the network check
        // fails, nothing happens.
        if (downloader != null) {
            pendingUrls.add(downloadUrl);
            downloader.download(downloadUrl, bundleToJson(extra), createDownloadListener(downloadUrl, extra, receiver));
        }
        // Integrated downloader.
        else if (NetworkUtil.checkNetwork(context)) {
            // Ask the user to confirm the download.
            NetworkConfirmDialog.show((Activity) context, new int[]{
                    ResourceLookup.stringId("m4399ad_dialog_title_confirm_download"),
                    ResourceLookup.stringId("m4399ad_action_download"),
                    ResourceLookup.stringId("m4399ad_action_cancel")
            }, new DownloadConfirmListener(this, downloadUrl, extra, receiver));
        }
    }

    private JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // A value that JSONObject rejects, such as a non-finite number, throws
                // JSONException, and that key is left out.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Fetch a file.
     */
    void downloadFile(String downloadUrl, final Bundle extra, final AdTrackReceiver receiver) {
        String targetFile = buildApkPath(downloadUrl);
        // Fetch the apk now.
        FileDownloader.download(downloadUrl, targetFile, new FileDownloadCallback(this, extra, receiver,
                downloadUrl, targetFile));
    }
}
