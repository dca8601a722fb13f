/*
 * Assembles the JSON body of an ad request from the media registered with the SDK, one impression
 * per ad unit, the user attributes set through the setters, and a fresh snapshot of device data.
 * Single and batch requests share the same layout and differ only in how many entries the imp
 * array holds. User settings live in one UserInfo for the builder's lifetime, so they apply to
 * every request built afterwards. DeviceInfo reads the screen, identifiers and location anew on
 * each build.
 */
package cn.m4399.ad.model.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdMedia;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.DeviceUtil;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceLookup;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestBuilder {
    private final UserInfo mUser;
    private final DeviceInfo deviceInfo;

    public AdRequestBuilder() {
        mUser = new UserInfo();
        deviceInfo = new DeviceInfo();
    }

    private static Context getAppContext() {
        return AppContextProvider.getAppContext();
    }

    public void setKeywords(Set<String> keywords) {
        // A null set is replaced by an empty one, so toJson always has a collection to turn into
        // the keywords array.
        mUser.keywords = keywords != null ? keywords : new HashSet<String>();
    }

    public void setYearOfBirth(int yearOfBirth) {
        // Years outside 1900 to 2100 are logged and stored as 1900, the same default UserInfo
        // starts with. For example, 1850 becomes 1900, while 2100 is kept.
        if (yearOfBirth < 1900 || yearOfBirth > 2100) {
            Logger.e("Invalid year of birth(only 1900~2100): "
                    + yearOfBirth);
            mUser.yearOfBirth = 1900;
        } else {
            mUser.yearOfBirth = yearOfBirth;
        }
    }

    /**
     * Builds a request for one ad unit, so the imp array has a single entry at index 0.
     */
    JSONObject buildSingleRequest(AdArchetype adArchetype) throws JSONException {
        JSONObject request = new JSONObject();

        final AdMedia adMedia = AdSdk.getInstance().getAdMedia();

        // The media block is stored under the media's type name, so its property name depends on
        // the media type.
        request.put(adMedia.getTypeName(), buildMediaInfo(adMedia));
        request.put("sourceType", adMedia.getTypeCode());
        request.put("imp", new JSONArray().put(0, buildImpression(adArchetype)));
        request.put("user", mUser.toJson());
        request.put("device", deviceInfo.toJson());
        request.put("apiVersion", "1.0");
        request.put("sdkVersion", "1.3.2");

        return request;
    }

    public void setUserId(String userId) {
        // Null and empty ids are both stored as an empty string.
        mUser.mId = TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void setGender(AdRequest.Gender gender) {
        mUser.gender = gender;
    }

    /**
     * Carries the same fields as buildSingleRequest, but imp holds one entry per archetype in list
     * order. An empty list gives an empty imp array.
     */
    JSONObject buildBatchRequest(List<AdArchetype> adArchetypes) throws JSONException {
        JSONObject requestJson = new JSONObject();

        final AdMedia adMedia = AdSdk.getInstance().getAdMedia();
        requestJson.put(adMedia.getTypeName(), buildMediaInfo(adMedia));
        requestJson.put("sourceType", adMedia.getTypeCode());
        requestJson.put("imp", buildImpressions(adArchetypes));
        requestJson.put("user", mUser.toJson());
        requestJson.put("device", deviceInfo.toJson());
        requestJson.put("apiVersion", "1.0");
        requestJson.put("sdkVersion", "1.3.2");

        return requestJson;
    }

    private JSONArray buildImpressions(List<AdArchetype> adArchetypes) throws JSONException {
        int index = 0;
        JSONArray adpSlots = new JSONArray();
        for (AdArchetype archetype : adArchetypes) {
            // Each put uses the next free index, so entries are appended in the list's iteration
            // order.
            adpSlots.put(index++, buildImpression(archetype));
        }
        return adpSlots;
    }

    private JSONObject buildImpression(AdArchetype adArchetype) throws JSONException {
        // Each impression carries only the ad unit id under adpKey, with impId sent as an empty
        // string.
        return new JSONObject()
                .put("adpKey", adArchetype.getAdUnitId())
                .put("impId", "");
    }

    private JSONObject buildMediaInfo(AdMedia adMedia) throws JSONException {
        return new JSONObject()
                .put("appKey", adMedia.getKey())
                .put("name", adMedia.getName())
                .put("version", adMedia.getVersion());
    }

    /**
     * Mutable user attributes that start as an empty id, year 1900, unknown gender and no keywords
     * until the outer setters change them.
     */
    class UserInfo {
        private String mId;
        private int yearOfBirth;
        private AdRequest.Gender gender;
        private Collection<String> keywords;

        private UserInfo() {
            mId = "";
            yearOfBirth = 1900;
            gender = AdRequest.Gender.Unknown;
            keywords = new HashSet<>();
        }

        /**
         * Gender is sent as its enum's toString text, and keywords as a JSON array built from the
         * collection.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject()
                    .put("uid", mId)
                    .put("gender", gender.toString())
                    .put("yob", yearOfBirth)
                    .put("keywords", new JSONArray(keywords));
        }
    }

    @SuppressLint("HardwareIds")
    static class DeviceInfo {
        private DeviceInfo() {}

        /**
         * @return The orientation configured in the app's integer resources.
         */
        private int getOrientation() {
            // The orientation comes from an integer resource, not from the device's current
            // configuration.
            return ResourceLookup.getResources().getInteger(ResourceLookup.integerId("m4399ad_test_app_orientation"));
        }

        JSONObject toJson() throws JSONException {
            // Screen size and density are taken from the application context's display metrics at
            // the moment of the call.
            final DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
            // The array is read below as latitude, longitude and accuracy, so it must hold at
            // least three values.
            final double[] loc = DeviceUtil.getLocation();

            return new JSONObject()
                    .put("orientation", getOrientation())
                    .put("screen", new JSONObject()
                            .put("w", metrics.widthPixels)
                            .put("h", metrics.heightPixels)
                            .put("dpr", metrics.density)
                            .put("dpi", metrics.densityDpi))
                    .put("androidId", DeviceUtil.getAndroidId())
                    .put("deviceId", DeviceUtil.getUniqueId())
                    .put("imsi", DeviceUtil.getImsi())
                    .put("imei", DeviceUtil.getImei())
                    .put("macId", DeviceUtil.getMacAddress())
                    .put("udid", AdSdk.getInstance().getUdid())
                    .put("model", Build.MODEL)
                    .put("brand", Build.BRAND)
                    .put("systemVersion", Build.VERSION.RELEASE)
                    .put("geo", new JSONObject()
                            .put("lat", loc[0])
                            .put("lon", loc[1])
                            .put("accu", loc[2]));
        }
    }
}
