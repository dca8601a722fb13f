package cn.m4399.ad.api;

public interface VideoAdListener extends AdListener {
    /**
     * The video was played to its end.
     *
     * @param reward Reward of the ad.
     */
    void onVideoCompleted(double reward);
}
