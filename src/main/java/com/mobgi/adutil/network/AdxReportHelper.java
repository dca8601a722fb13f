/*
 * Builds an ADX report URL carrying the app key, udid, block, the AD's pBlockId and an event type,
 * and hands it to ReportHelper.send, which sends it on the report pool.
 */
package com.mobgi.adutil.network;

import android.net.Uri;

import com.mobgi.adutil.parser.AdData;
import com.mobgi.core.ClientProperties;

public class AdxReportHelper {
    public static void report(AdData.AdInfo adInfo, String eventType) {
        // Without an explicit block, the AD's pBlockId fills both blockId and pBlockId.
        report(adInfo, adInfo.getpBlockId(), eventType);
    }

    public static void report(AdData.AdInfo adInfo, String blockId, String eventType) {
        ReportHelper.send(Uri.parse(ClientProperties.sServerUrl + "/adx/v1/report").buildUpon()
                .appendQueryParameter("appKey", ClientProperties.sAppKey)
                .appendQueryParameter("udid", ClientProperties.sUdid)
                .appendQueryParameter("blockId", blockId)
                .appendQueryParameter("pBlockId", adInfo.getpBlockId())
                .appendQueryParameter("eventType", eventType)
                .build().toString());
    }
}
