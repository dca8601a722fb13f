/*
 * Turns player and landing-page events from an ad video into tracking reports and SDK callbacks
 * for the hosting AdxVideoActivity. Every handler reads the ad and block id stored on the
 * activity, not the adInfo argument it receives. Click, show, video-end and HTML-close events
 * first ping each DSP URL in the matching event-tracking list. The events also send an event code
 * through AdxReportHelper and, for most of them, notify AdxAdVideoSDK. A playback failure also
 * closes the activity.
 */
package unnamed;

import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.AdxAdVideoSDK;
import com.mobgi.adx.AdxVideoActivity;
import com.mobgi.adx.listener.AdxAdShowListener;
import com.mobgi.common.utils.LogUtil;

public class AdxVideoShowListener implements AdxAdShowListener {
    /**
     * The activity whose mAdInfo and mBlockId all handlers read; it is also passed as the context
     * to every SDK callback.
     */
    final AdxVideoActivity activity;

    public AdxVideoShowListener(AdxVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHtmlStart(AdData.AdInfo adInfo) {

        LogUtil.d("MobgiAds_ADXVideoActivity", "onHtmlStart---------->");
    }

    @Override
    public void onHtmlClick(AdData.AdInfo adInfo) {
        LogUtil.d("MobgiAds_ADXVideoActivity", "onHtmlClick---------->");
        // A null or empty click-URL list only skips the DSP pings; the "06" report and the SDK
        // click callback still run.
        if (activity.mAdInfo.getEventTraking().getReportDataClickUrls() != null && !activity.mAdInfo.getEventTraking().getReportDataClickUrls().isEmpty()) {
            for (String url : activity.mAdInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        // Same code and callback as onVideoClick, so an HTML click and a video click are reported
        // identically.
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "06");
        AdxAdVideoSDK.getInstance().onAdClick(activity, activity.mBlockId);
    }

    @Override
    public void onHtmlEnd(AdData.AdInfo adInfo) {
        if (activity.mAdInfo.getEventTraking().getReportHtmlCloseUrls() != null && !activity.mAdInfo.getEventTraking().getReportHtmlCloseUrls().isEmpty()) {
            for (String url : activity.mAdInfo.getEventTraking().getReportHtmlCloseUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        // The end of the HTML part is passed on as the ad closing; no AdxReportHelper event is
        // sent for it.
        AdxAdVideoSDK.getInstance().onAdClose(activity, activity.mBlockId);
    }

    @Override
    public void onPlayFailed(AdData.AdInfo adInfo) {

        AdxAdVideoSDK.getInstance().onPlayFailed(activity, activity.mBlockId);
        // The SDK hears of the failure before the activity finishes.
        activity.finish();
    }

    @Override
    public void onVideoStart(AdData.AdInfo adInfo) {
        if (activity.mAdInfo.getEventTraking().getReportDataShowUrls() != null && !activity.mAdInfo.getEventTraking().getReportDataShowUrls().isEmpty()) {
            for (String url : activity.mAdInfo.getEventTraking().getReportDataShowUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        LogUtil.d("MobgiAds_ADXVideoActivity", "onVideoStart---------->");
        // Runs after the show-URL pings, followed by the SDK show callback.
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "05");
        AdxAdVideoSDK.getInstance().onAdShow(activity, activity.mBlockId);
    }

    @Override
    public void onVideoOver(AdData.AdInfo adInfo) {
        LogUtil.d("MobgiAds_ADXVideoActivity", "onVideoOver---------->");
        // The report is sent before the video-end pings, and no SDK callback follows for this
        // event.
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "07");
        if (activity.mAdInfo.getEventTraking().getReportDataVideoEndUrls() != null && !activity.mAdInfo.getEventTraking().getReportDataVideoEndUrls().isEmpty()) {
            for (String url : activity.mAdInfo.getEventTraking().getReportDataVideoEndUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
    }

    @Override
    public void onVideoClick(AdData.AdInfo adInfo) {
        LogUtil.d("MobgiAds_ADXVideoActivity", "onVideoClicked---------->");
        if (activity.mAdInfo.getEventTraking().getReportDataClickUrls() != null && !activity.mAdInfo.getEventTraking().getReportDataClickUrls().isEmpty()) {
            for (String url : activity.mAdInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "06");
        AdxAdVideoSDK.getInstance().onAdClick(activity, activity.mBlockId);
    }

    @Override
    public void onVideoReward(AdData.AdInfo adInfo) {
        // The reward report is sent just before the SDK reward callback.
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "08");
        AdxAdVideoSDK.getInstance().onAdReward(activity, activity.mBlockId);

    }

    @Override
    public void onVideoReview(AdData.AdInfo adInfo) {
        // Only reported; no DSP ping or SDK callback is made.
        AdxReportHelper.report(activity.mAdInfo, activity.mBlockId, "09");
    }
}
