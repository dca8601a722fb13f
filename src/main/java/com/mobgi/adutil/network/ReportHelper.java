/*
 * Builds stat report URLs from a Builder's event type, block, DSP id and DSP version, plus the app
 * key, udid and an ad type fixed by each public method: 0 for SDK, 1 video, 4 splash, 5 native.
 * Every report, including raw DSP URLs, goes through send, which runs the call on the report pool
 * and only logs a failure.
 */
package com.mobgi.adutil.network;

import android.net.Uri;

import com.mobgi.common.http.core.call.Call;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;
import com.mobgi.core.ClientProperties;

public class ReportHelper {
    private static final String TAG = "MobgiAds_ReportHelper";
    private static final ReportHelper sInstance = new ReportHelper();

    public static ReportHelper getInstance() {
        return sInstance;
    }

    public static class Builder {
        /**
         * Fields default to empty strings, so an unset field is still sent as an empty query
         * value.
         */
        private String eventType = "";
        private String blockId = "";
        private String dspId = "";
        private String dspVersion = "";

        /**
         * Setters return the builder for chaining, for example new
         * Builder().setEventType("x").setBlockId("b1").
         */
        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }
    }

    private void report(int adType, Builder builder) {
        send(Uri.parse(ClientProperties.sServerUrl + "/stat/v1/report").buildUpon()
                .appendQueryParameter("appKey", ClientProperties.sAppKey)
                .appendQueryParameter("udid", ClientProperties.sUdid)
                .appendQueryParameter("adType", String.valueOf(adType))
                .appendQueryParameter("eventType", builder.eventType)
                .appendQueryParameter("blockId", builder.blockId)
                .appendQueryParameter("dspId", builder.dspId)
                .appendQueryParameter("dspVersion", builder.dspVersion)
                .build().toString());
    }

    public void reportSdk(Builder builder) {
        report(0, builder);
    }

    public void reportVideo(Builder builder) {
        report(1, builder);
    }

    public void reportSplash(Builder builder) {
        report(4, builder);
    }

    public void reportNative(Builder builder) {
        report(5, builder);
    }

    /**
     * The URL is sent unchanged, with no app parameters added.
     */
    public void reportToDsp(String url) {
        send(url);
    }

    /**
     * Package-private so AdxReportHelper can share it. It returns at once, and a failed call is
     * logged and not retried.
     */
    static void send(String url) {
        ThreadPoolExecutorManager.getInstance().executeReport(() -> {
            try {
                new Call(url, null).execute();
            } catch (Exception e) {
                LogUtil.w(TAG, "Failed to report " + url + ", " + e);
            }
        });
    }
}
