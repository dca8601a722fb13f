/*
 * Fills a VideoMaterial's duration, width and height from the result of an asynchronous video
 * metadata task, then reports the outcome through the callback. onPreExecute copies the callback
 * into mListener, and onPostExecute hands the result array to onMetaParsed. That method reports
 * once and then clears mListener.
 */
package cn.m4399.ad.model.material;

import cn.m4399.support.Logger;
import cn.m4399.support.ResourceLookup;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.videoplay.VideoAsyncTask;

final class VideoMetaParseTask extends VideoAsyncTask {
    final ResultCallback listener;
    final VideoMaterial material;
    ResultCallback<AdMaterial> mListener;

    VideoMetaParseTask(ResultCallback listener, VideoMaterial material) {
        this.listener = listener;
        this.material = material;
    }

    @Override
    protected void onPreExecute() {
        // onMetaParsed reports through mListener, so this assignment has to happen before the
        // result arrives.
        mListener = listener;
    }

    // Meta is duration, width and height of the video.
    protected void onMetaParsed(Integer[] meta) {
        // A null array, or one without exactly three values, is reported as a failure with code 3
        // and a string resource id as the message. The unchanged material still goes along with
        // that failure.
        if (meta != null && meta.length == 3) {
            material.mDuration = meta[0];
            material.mVideoWidth = meta[1];
            material.mVideoHeight = meta[2];
            Logger.v("Video Material parsed success: %s", material);
            mListener.onResult(new Result<AdMaterial>(0, true, "success", material));
        } else {
            mListener.onResult(new Result<AdMaterial>(3, false,
                    ResourceLookup.stringId("m4399ad_error_parse_video_meta"), material));
        }
        // Dropping the reference means the callback is released after its single report.
        mListener = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onMetaParsed((Integer[]) result);
    }
}
