/*
 * Parses the JSON of an AD response into a list of AD records, each split into basic, extra and
 * event-tracking parts. A missing child object is replaced by an empty one and a missing array by
 * an empty list, so the part constructors never see null. Absent fields fall back to org.json
 * defaults: empty strings, zero, or the default given. The record classes are Serializable, so an
 * AD can travel in an Intent extra, as the download service and video activity receive it.
 */
package com.mobgi.adutil.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdData {
    /**
     * Stays empty when the response has no "adInfo" field or that field is not an array.
     */
    public final List<AdInfo> adInfos = new ArrayList<>();

    public AdData(JSONObject object) {
        JSONArray array = object.optJSONArray("adInfo");
        for (int i = 0; array != null && i < array.length(); i++) {
            adInfos.add(new AdInfo(array.optJSONObject(i)));
        }
    }

    /**
     * Returns the named object, or a fresh empty one when it is absent or not an object, so the
     * part constructors can read fields without null checks.
     */
    private static JSONObject child(JSONObject object, String name) {
        JSONObject child = object.optJSONObject(name);
        return child == null ? new JSONObject() : child;
    }

    /**
     * Collects the named array as strings in array order. A missing or non-array value yields an
     * empty list, and an element that is not a string is turned into its text by optString.
     */
    private static List<String> strings(JSONObject object, String name) {
        List<String> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * One AD of the response; its three parts are built from the child objects of the same names.
     */
    public static class AdInfo implements Serializable {
        private final String pBlockId;
        private final BasicInfo basicInfo;
        private final ExtraInfo extraInfo;
        private final EventTraking eventTraking;

        AdInfo(JSONObject object) {
            pBlockId = object.optString("pBlockId");
            basicInfo = new BasicInfo(child(object, "basicInfo"));
            extraInfo = new ExtraInfo(child(object, "extraInfo"));
            eventTraking = new EventTraking(child(object, "eventTraking"));
        }

        public String getpBlockId() {
            return pBlockId;
        }

        public BasicInfo getBasicInfo() {
            return basicInfo;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public EventTraking getEventTraking() {
            return eventTraking;
        }
    }

    public static class BasicInfo implements Serializable {
        private final String targetUrl;
        private final int jumpType;
        private final String deepLink;
        private final String packageName;
        private final String iconUrl;

        BasicInfo(JSONObject object) {
            targetUrl = object.optString("targetUrl");
            // 0 when the field is absent.
            jumpType = object.optInt("jumpType");
            deepLink = object.optString("deepLink");
            packageName = object.optString("packageName");
            iconUrl = object.optString("iconUrl");
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getJumpType() {
            return jumpType;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    public static class ExtraInfo implements Serializable {
        private final List<String> imgUrls;
        private final String htmlUrl;
        private final String videoUrl;
        private final int showTime;
        private final String title;
        private final String desc;
        private final double score;
        private final String actionText;

        ExtraInfo(JSONObject object) {
            imgUrls = strings(object, "imgUrls");
            htmlUrl = object.optString("htmlUrl");
            videoUrl = object.optString("videoUrl");
            // The show time defaults to 5 when absent; SplashAdView multiplies it by 1000 for its
            // countdown in milliseconds.
            showTime = object.optInt("showTime", 5);
            title = object.optString("title");
            desc = object.optString("desc");
            score = object.optDouble("score", 0);
            actionText = object.optString("actionText");
        }

        public double getScore() {
            return score;
        }

        public String getActionText() {
            return actionText;
        }

        /**
         * Returns the list itself, not a copy, so a change by one caller is seen by every holder
         * of this record.
         */
        public List<String> getImgUrls() {
            return imgUrls;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getShowTime() {
            return showTime;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class EventTraking implements Serializable {
        private final List<String> reportDataShowUrls;
        private final List<String> reportDataClickUrls;
        private final List<String> reportHtmlCloseUrls;
        private final List<String> reportDataVideoEndUrls;

        /**
         * The JSON keys are singular, for example "reportDataShowUrl", and the HTML close list is
         * read from "reportDataHtmlCloseUrl", unlike the field names.
         */
        EventTraking(JSONObject object) {
            reportDataShowUrls = strings(object, "reportDataShowUrl");
            reportDataClickUrls = strings(object, "reportDataClickUrl");
            reportHtmlCloseUrls = strings(object, "reportDataHtmlCloseUrl");
            reportDataVideoEndUrls = strings(object, "reportDataVideoEndUrl");
        }

        public List<String> getReportDataShowUrls() {
            return reportDataShowUrls;
        }

        public List<String> getReportDataClickUrls() {
            return reportDataClickUrls;
        }

        public List<String> getReportHtmlCloseUrls() {
            return reportHtmlCloseUrls;
        }

        public List<String> getReportDataVideoEndUrls() {
            return reportDataVideoEndUrls;
        }
    }
}
