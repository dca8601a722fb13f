/*
 * Logs the AD's jump type and target URL, sends the ADX report event for that type and opens the
 * matching destination. Jump types without their own case, and a deep link that cannot be used,
 * end in a download confirmation dialog.
 */
package com.mobgi.adutil;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.common.utils.ContextUtil;
import com.mobgi.common.utils.LogUtil;

import unnamed.ApkDownloadClickListener;
import unnamed.JumpCancelClickListener;
import unnamed.WebViewJumpPage;

/**
 * Opens a clicked ADX AD by its jump type: 0 download, 1 market, 2 system browser, 3 in-app browser,
 * 7 deep link (download when the app is not installed).
 */
public class JumpHelper {
    private static final String TAG = "MobgiAds_JumpHelper";

    public void jump(Context context, AdData.AdInfo adInfo, ViewGroup container, JumpListener listener) {
        AdData.BasicInfo basicInfo = adInfo.getBasicInfo();
        String targetUrl = basicInfo.getTargetUrl();
        LogUtil.d(TAG, "jumpType-->" + basicInfo.getJumpType() + ", targetUrl-->" + targetUrl);
        switch (basicInfo.getJumpType()) {
            case 1:
                // Here targetUrl is a package name; when no activity handles the market scheme,
                // the same id is opened as a Play Store web page.
                AdxReportHelper.report(adInfo, "12");
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + targetUrl)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + targetUrl)));
                }
                break;
            case 2:
                AdxReportHelper.report(adInfo, "10");
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
                break;
            case 3:
                AdxReportHelper.report(adInfo, "11");
                // Posted to the main looper so the WebViewJumpPage task runs on the UI thread
                // whatever thread called jump; the task gets a new RelativeLayout and the caller's
                // container and listener.
                new Handler(Looper.getMainLooper()).post(new WebViewJumpPage(this, new RelativeLayout(context), context, adInfo, container, listener));
                break;
            case 7:
                // The deep link is used only when it is non-empty and the AD's package is
                // installed; otherwise control falls through to the download dialog. This path
                // sends no report from here.
                if (!TextUtils.isEmpty(basicInfo.getDeepLink()) && ContextUtil.isApplicationInstalled(context, basicInfo.getPackageName())) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(basicInfo.getDeepLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                }
                // not installed: download it
            default:
                // The dialog buttons hand the download or the cancel to listeners built with this
                // helper.
                new AlertDialog.Builder(context)
                        .setTitle("下载提示")
                        .setMessage("确定要下载该应用吗？")
                        .setPositiveButton("下载", new ApkDownloadClickListener(this, context, adInfo))
                        .setNegativeButton("取消", new JumpCancelClickListener(this))
                        .show();
        }
    }
}
