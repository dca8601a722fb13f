/*
 * Wraps a JSON object of download settings. It crosses a Parcel as its JSON text, and values are
 * read through optInt with a caller default.
 */
package com.ss.android.socialbase.downloader.settings;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSettings implements Parcelable {

    public static final Parcelable.Creator<DownloadSettings> CREATOR = new Parcelable.Creator<DownloadSettings>() {
        @Override
        public DownloadSettings createFromParcel(Parcel in) {
            try {
                // If the parcel text is not valid JSON, the error is printed and an empty settings
                // object comes back, so every later optInt gives its default.
                return new DownloadSettings(new JSONObject(in.readString()));
            } catch (JSONException e) {
                e.printStackTrace();
                return new DownloadSettings(new JSONObject());
            }
        }

        @Override
        public DownloadSettings[] newArray(int size) {
            return new DownloadSettings[size];
        }
    };

    private final JSONObject settings;

    public DownloadSettings(JSONObject settings) {
        this.settings = settings;
    }

    /**
     * Returns defaultValue when the key is absent or its value isn't numeric. A numeric string
     * such as "5" gives 5, and 3.7 gives 3.
     */
    public int optInt(String key, int defaultValue) {
        return settings.optInt(key, defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(settings.toString());
    }
}
