/*
 * String settings stored in a private SharedPreferences file named file + "_" + name.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PropertyUtils {
    private final SharedPreferences prefs;

    public PropertyUtils(Context context, String file, String name) {
        prefs = context.getSharedPreferences(file + "_" + name, Context.MODE_PRIVATE);
    }

    public String getProperty(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setProperty(String key, String value) {
        // apply writes to disk in the background, while getProperty sees the new value at once.
        prefs.edit().putString(key, value).apply();
    }
}
