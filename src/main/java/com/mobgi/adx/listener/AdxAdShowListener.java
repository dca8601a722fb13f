/*
 * Callbacks for the stages of a shown ADX AD: HTML start, click and end, play failure, and video
 * events, each given the AD's AdInfo.
 */
package com.mobgi.adx.listener;

import com.mobgi.adutil.parser.AdData;

public interface AdxAdShowListener {
    void onHtmlStart(AdData.AdInfo adInfo);

    void onHtmlClick(AdData.AdInfo adInfo);

    void onHtmlEnd(AdData.AdInfo adInfo);

    void onPlayFailed(AdData.AdInfo adInfo);

    void onVideoStart(AdData.AdInfo adInfo);

    void onVideoOver(AdData.AdInfo adInfo);

    void onVideoClick(AdData.AdInfo adInfo);

    void onVideoReward(AdData.AdInfo adInfo);

    void onVideoReview(AdData.AdInfo adInfo);
}
