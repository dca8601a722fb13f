/*
 * Handles calls from the ad's HTML page: a download click, a close and a replay. A download click
 * hides the in-app browser container, then acts on the ad's jump type using its target URL. It
 * reports types 1, 2 and 3 through AdxReportHelper, and every handled type except 3 then posts
 * message 4 to the activity handler to close. A close posts message 4 directly, and a replay calls
 * the activity's replay.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.adx.listener.AdxJavaScriptListener;
import com.mobgi.common.utils.ContextUtil;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.ClientProperties;

public class JavaScriptActionListener implements AdxJavaScriptListener {
    final AdxVideoActivity activity;

    public JavaScriptActionListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadClick() {
        if (activity.mSystemWebViewParentView != null) {
            activity.mSystemWebViewParentView.setVisibility(View.GONE);
        }
        final String targetUrl = activity.mAdInfo.getBasicInfo().getTargetUrl();

        LogUtil.d("MobgiAds_ADXVideoActivity", "onDownloadClick    jumpType-->" + activity.mAdInfo.getBasicInfo().getJumpType());
        // A null or empty target URL, or a jump type other than 0, 1, 2, 3 or 7, causes no jump,
        // but the click still reaches onHtmlClick below.
        if (targetUrl != null && !TextUtils.isEmpty(targetUrl)) {
            // Type 0 downloads the APK from the target URL and sends no report.
            if (activity.mAdInfo.getBasicInfo().getJumpType() == 0) {
                activity.startDownloadApk(targetUrl);
                sendCloseMessage();
            } else if (2 == activity.mAdInfo.getBasicInfo().getJumpType()) {
                AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "10");
                try {
                    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    activity.startActivity(browser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendCloseMessage();
            } else if (3 == activity.mAdInfo.getBasicInfo().getJumpType()) {
                //使用系统内嵌浏览器，暂停视频播
                activity.mPause = true;
                AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "11");
                Message message = Message.obtain();
                message.what = 5;
                activity.mHandler.sendMessage(message);

            } else if (1 == activity.mAdInfo.getBasicInfo().getJumpType()) {
                AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "12");
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + targetUrl)
                    ));
                    LogUtil.d("MobgiAds_ADXVideoActivity", "jump to application market in html5： market://details?id=" +
                            targetUrl);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store" +
                            "/apps/details?id=" + targetUrl)));
                }
                sendCloseMessage();

            } else if (7 == activity.mAdInfo.getBasicInfo().getJumpType()) {
                if (!TextUtils.isEmpty(activity.mAdInfo.getBasicInfo().getDeepLink()) && !TextUtils.isEmpty(activity
                        .mAdInfo.getBasicInfo().getPackageName())
                        && ContextUtil.isApplicationInstalled(ClientProperties.sApplicationContext, activity.mAdInfo
                        .getBasicInfo().getPackageName())) {
                    LogUtil.d("MobgiAds_ADXVideoActivity", "deepLinkUri-->" + activity.mAdInfo.getBasicInfo().getDeepLink());
                    try {
                        Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.mAdInfo.getBasicInfo
                                ().getDeepLink()));
                        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(deepLinkIntent);
                    } catch (Exception e) {
                        LogUtil.e("MobgiAds_ADXVideoActivity", "not found support this protocol:" + activity.mAdInfo
                                .getBasicInfo().getDeepLink());
                        e.printStackTrace();
                    }
                } else {
                    activity.startDownloadApk(targetUrl);
                }
                sendCloseMessage();
            }
        }

        //上报点击
        if (activity.mAdxAdShowListener != null) {
            // Runs for every download click, whatever the jump type or URL, as long as a listener
            // is set.
            activity.mAdxAdShowListener.onHtmlClick(activity.mAdInfo);
        }
    }

    // 跳转处理后发送消息 4（与 onAdClose 相同）
    private void sendCloseMessage() {
        Message message = Message.obtain();
        message.what = 4;
        activity.mHandler.sendMessage(message);
    }

    @Override
    public void onAdClose() {
        Message message = Message.obtain();
        message.what = 4;
        activity.mHandler.sendMessage(message);
    }

    @Override
    public void onVideoReplay() {
        activity.replay();
    }
}
