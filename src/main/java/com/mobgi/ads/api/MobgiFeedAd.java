/*
 * Wraps one native AD's bean and ADX record so the app can read its texts and image paths and bind
 * a container to it. Binding installs two listeners on the container. A click sends the click
 * reports and then jumps, and the container's status callback sends the show reports at most once
 * per instance. Both paths report to every DSP URL of the record, then to ADX with the bean's
 * block id.
 */
package com.mobgi.ads.api;

import com.mobgi.ads.widget.NativeAdContainer;
import com.mobgi.adutil.JumpHelper;
import com.mobgi.adutil.network.AdxReportHelper;
import com.mobgi.adutil.network.ReportHelper;
import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.common.utils.LogUtil;

import unnamed.NativeAdViewStatusMap;

/**
 * A native AD: its texts and local image files, for the app to lay out in a {@link NativeAdContainer}. It is reported
 * shown when the container is first attached, and opened when the container is clicked.
 */
public class MobgiFeedAd {
    private static final String TAG = "MobgiAds_MobgiFeedAd";

    private final NativeAdBean mBean;
    private final AdData.AdInfo mAdInfo;
    /**
     * Set on the first show report and never cleared, so re-attaching or binding again does not
     * report the show twice.
     */
    private boolean mShown;

    public MobgiFeedAd(NativeAdBean bean, AdData.AdInfo adInfo) {
        mBean = bean;
        mAdInfo = adInfo;
    }

    public String getTitle() {
        return mBean.title;
    }

    public String getDesc() {
        return mBean.desc;
    }

    public String getIconPath() {
        return mBean.iconUrl;
    }

    public String getImagePath() {
        return mBean.imageUrl;
    }

    public void bindView(NativeAdContainer container) {
        // The container holds a single listener of each kind, so binding another AD to the same
        // container replaces this one.
        container.setViewStatusListener(this::onViewStatusChanged);
        container.setOnClickListener(v -> {
            for (String url : mAdInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
            AdxReportHelper.report(mAdInfo, mBean.ourBlockId, "06");
            new JumpHelper().jump(v.getContext(), mAdInfo, container, null);
        });
    }

    private void onViewStatusChanged(NativeAdContainer.ViewStatus status) {
        switch (NativeAdViewStatusMap.VIEW_STATUS_SWITCH_MAP[status.ordinal()]) {
            case 1:
                if (!mShown) {
                    mShown = true;
                    for (String url : mAdInfo.getEventTraking().getReportDataShowUrls()) {
                        ReportHelper.getInstance().reportToDsp(url);
                    }
                    AdxReportHelper.report(mAdInfo, mBean.ourBlockId, "05");
                }
                break;
            case 2:
                LogUtil.d(TAG, "The AD of the block " + mBean.ourBlockId + " is no longer on the screen.");
                break;
        }
    }
}
