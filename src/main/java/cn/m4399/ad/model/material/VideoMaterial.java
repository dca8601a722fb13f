/*
 * Video creative from the server. The constructor reads the video URL and the reward, defaulting
 * the reward to 0; the local path and the package-private duration and size fields stay unset
 * until code in this package fills them.
 */
package cn.m4399.ad.model.material;

import org.json.JSONObject;

public class VideoMaterial extends AdMaterial {
    int mDuration;
    int mVideoWidth;
    int mVideoHeight;
    private final String videoUrl;
    private final double reward;
    /**
     * Null until the downloaded file's path is stored.
     */
    private String videoPath;

    public VideoMaterial(JSONObject json) {
        super(json);
        videoUrl = json.optJSONObject("video").optString("url");
        reward = json.optDouble("reward", 0);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    // Duration of the video in ms.
    public int getDuration() {
        return mDuration;
    }

    public double getReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "VideoMaterial{videoUrl=" + videoUrl + ", videoPath=" + videoPath
                + ", duration=" + mDuration + ", size=" + mVideoWidth + "x" + mVideoHeight + ", reward=" + reward + "}";
    }
}
