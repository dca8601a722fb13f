/*
 * Handles the outcome of one video ad download. On completion it takes the local video file name
 * from the video URL and checks that the file exists. When the HTML URL ends in "zip", the HTML
 * bundle must also be present. With the needed files in place, it reports the ad with code "04"
 * and passes success to the listener registered under this ad. On failure it moves on to the next
 * queued video, or passes the failure on when the queue is empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.DownloadListener;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adx.cache.AdxCacheManager;

public class VideoDownloadListener implements DownloadListener {
    final AdxCacheManager manager;
    final AdData.AdInfo adInfo;

    public VideoDownloadListener(AdxCacheManager manager, AdData.AdInfo adInfo) {
        this.manager = manager;
        this.adInfo = adInfo;
    }

    @Override
    public void onDownloadStarted() {
    }

    @Override
    public void onDownloadProcess(double currentPrecent, long formatSpeed) {
    }
    @Override
    public void onDownloadCompleted() {
        String videoUrl = this.adInfo.getExtraInfo().getVideoUrl();
        String htmlUrl = this.adInfo.getExtraInfo().getHtmlUrl();
        String strVideoName;
        try {
            // The name is the text after the last slash; for example, a URL ending in
            // /media/clip.mp4 gives clip.mp4. With no slash, lastIndexOf returns -1 and the whole
            // string is used. A null video URL throws here, and the method returns without any
            // callback.
            strVideoName = this.adInfo.getExtraInfo().getVideoUrl().substring(this.adInfo.getExtraInfo().getVideoUrl().lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // If either URL is empty, no callback fires.
        if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(htmlUrl)) {
            DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
            // A missing video file also ends the method with no callback, failure included.
            if (this.manager.getVideoFileIsExist(strVideoName)) {
                if (TextUtils.isEmpty(this.adInfo.getExtraInfo().getHtmlUrl())) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailed("AdInfo HtmlUrl is empty");
                    }
                } else if (this.adInfo.getExtraInfo().getHtmlUrl().endsWith("zip")) {
                    try {
                        String strHtmlName = this.adInfo.getExtraInfo().getHtmlUrl().substring(this.adInfo.getExtraInfo().getHtmlUrl().lastIndexOf("/") + 1);
                        if (this.manager.getVideoFileIsExist(strVideoName) && this.manager.getHtmlFileIsExist(strHtmlName)) {
                            AdxReportHelper.report(this.adInfo, "04");
                            if (downloadListener != null) {
                                downloadListener.onDownloadCompleted();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (this.manager.getVideoFileIsExist(strVideoName)) {
                    AdxReportHelper.report(this.adInfo, "04");
                    if (downloadListener != null) {
                        downloadListener.onDownloadCompleted();
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(String msg) {
        Message nextMessage;
        // Failure reaches the registered listener only when no other videos are waiting. Otherwise
        // it is not reported, and the next video is tried instead.
        if (this.manager.mVideoList.size() < 1) {
            DownloadListener downloadListener = this.manager.listenerHashMap.get(this.adInfo);
            if (downloadListener != null) {
                downloadListener.onDownloadFailed("onDownloadFailed");
                return;
            }
            return;
        }
        nextMessage = new Message();
        nextMessage.what = 1;
        // Runs the handler's code 1 synchronously on this thread, which takes and downloads the
        // next queued video.
        this.manager.mHandler.handleMessage(nextMessage);
    }
}
