/*
 * Checks the server for a newer build of the running app, then downloads and installs it. One
 * shared instance keeps the latest Context, the last UpgradeInfo parsed by checkUpdate and the
 * UpgradeTask built from it. download and install read that stored UpgradeInfo, so a successful
 * checkUpdate has to run before either. onInitFinished chains the automatic path: it checks, shows
 * a dialog, and then either installs an apk already in the cache or downloads first and installs
 * on success.
 */
package cn.m4399.operate.control.update;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import cn.m4399.common.ProgressDialog;
import cn.m4399.operate.control.update.patch.UpgradeTask;
import cn.m4399.operate.core.OperateManager;
import cn.m4399.operate.core.ResultCodes;
import cn.m4399.operate.model.UpgradeInfo;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.ui.widget.ToastUtils;
import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Game update: asks the server for a newer version, downloads its apk or a patch of the installed one, installs it.
 */
public class UpdateManager {
    /**
     * The single shared instance; destroy() clears it, so the next getInstance builds a new one
     * with no upgradeInfo or task.
     */
    private static UpdateManager instance;

    private Context context;
    private UpgradeInfo upgradeInfo;
    private UpgradeTask task;

    /**
     * Each call replaces the stored context, so later checks, dialogs and installs use the Context
     * of the most recent caller.
     */
    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.context = context;
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /**
     * Runs only when the operate config turns auto update on. The dialog appears only for
     * ResultCodes.UPDATE (100), so any other code is dropped silently, including NETWORK_ERROR
     * from a failed request.
     */
    public void onInitFinished() {
        if (OperateManager.getInstance().getConfig().isAutoUpdate()) {
            checkUpdate(new Callbacks.OnCheckFinishedListener() {
                @Override
                public void onCheckResponse(UpgradeInfo info) {
                    if (info.getResultCode() == ResultCodes.UPDATE) {
                        showUpdateDialog(info);
                    }
                }
            });
        }
    }

    /**
     * Posts the device JSON, the game key, the installed version code and the md5 of the installed
     * apk file. The listener gets an UpgradeInfo on every outcome: the parsed answer on success,
     * or one with NETWORK_ERROR and no result on either failure callback.
     */
    public void checkUpdate(final Callbacks.OnCheckFinishedListener listener) {
        RequestParams params = new RequestParams();
        params.put("device", OperateManager.getInstance().getDevice());
        params.put("game_key", RechargeSettings.getSettings().getGameKey());
        // If the package info lookup throws, the request is still sent, only without version_code.
        try {
            params.put("version_code", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("md5", FtnnIOUtils.md5(new File(context.getApplicationInfo().sourceDir)));
        FtnnLog.v("check update, params: " + params);
        new AsyncHttpClient().post("https://api.operate.example/openapi/game-upgrade.html", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The code field is parsed with NETWORK_ERROR as str2Int's fallback. Only this
                // success path stores the info that download and install read later.
                upgradeInfo = new UpgradeInfo(context, StringUtils.str2Int(response.optString("code"), ResultCodes.NETWORK_ERROR),
                        response.optJSONObject("result"));
                FtnnLog.v("check update: " + upgradeInfo);
                listener.onCheckResponse(upgradeInfo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                listener.onCheckResponse(new UpgradeInfo(context, ResultCodes.NETWORK_ERROR, null));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onCheckResponse(new UpgradeInfo(context, ResultCodes.NETWORK_ERROR, null));
            }
        });
    }

    /**
     * Builds a new task from the stored upgradeInfo each time and replaces any earlier one, so a
     * later install applies the file from this download.
     */
    public void download(Callbacks.OnDownloadListener listener) {
        task = UpgradeTask.create(context, upgradeInfo);
        task.download(listener);
    }

    /**
     * Reuses the task left by download if there is one; on the cached-apk path from the dialog
     * there is none, so one is built here. The installed apk's path is passed as the source;
     * FullUpgrade ignores it.
     */
    public void install() {
        if (task == null) {
            task = UpgradeTask.create(context, upgradeInfo);
        }
        task.upgrade(context.getApplicationInfo().sourceDir);
    }

    /**
     * Text and the right button depend on hasLocalSrc: if this version's full apk is already
     * cached, the button installs it, otherwise it downloads first. The size shown comes from
     * getSize(), which is the patch size when a patch is offered.
     */
    private void showUpdateDialog(final UpgradeInfo info) {
        final Dialog dialog = new Dialog(context, FtnnRes.RStyle("m4399DialogStyle"));
        dialog.setContentView(FtnnRes.RLayout("m4399_ope_dialog_common"));
        ((TextView) dialog.findViewById(FtnnRes.RId("tv_dialog_title"))).setText(FtnnRes.RStringStr(
                info.hasLocalSrc() ? "m4399_ope_dialog_install_title" : "m4399_ope_dialog_update_title", info.getVersionName()));
        ((TextView) dialog.findViewById(FtnnRes.RId("tv_dialog_msg"))).setText(
                FtnnRes.RStringStr("m4399_ope_dialog_size_label", Formatter.formatFileSize(context, info.getSize())) + "\n"
                        + FtnnRes.RStringStr("m4399_ope_dialog_update_time", info.getUpdateTime()) + "\n" + info.getDescription());
        TextView later = (TextView) dialog.findViewById(FtnnRes.RId("btn_dialog_left"));
        later.setText(FtnnRes.RString("m4399_ope_action_next_time"));
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView now = (TextView) dialog.findViewById(FtnnRes.RId("btn_dialog_right"));
        now.setText(FtnnRes.RString(info.hasLocalSrc() ? "m4399_ope_install_now" : "m4399_ope_update_now"));
        now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (info.hasLocalSrc()) {
                    install();
                } else {
                    downloadAndInstall();
                }
            }
        });
        dialog.show();
    }

    /**
     * The progress dialog stays up until the download ends, whether it succeeds or fails. Start
     * and progress callbacks do nothing here. On success, install runs at once with the task that
     * download just set.
     */
    private void downloadAndInstall() {
        final ProgressDialog progress = ProgressDialog.show(context, FtnnRes.RStringStr("m4399_ope_dialog_downloding_msg"));
        download(new Callbacks.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadProgress(int written, int total) {
            }

            @Override
            public void onDownloadSuccess() {
                progress.dismiss();
                install();
            }

            @Override
            public void onDownloadFail(int code, String message) {
                progress.dismiss();
                // The failure code is formatted into the toast text, which is shown for 2000 ms.
                ToastUtils.showToast(context, FtnnRes.RStringStr("m4399_ope_update_result_download_error", code), 2000);
            }
        });
    }
}
