/*
 * Process-wide mutable statics for the application context, app key, udid and server url, with no
 * setters or checks.
 */
package com.mobgi.core;

import android.content.Context;

public class ClientProperties {
    public static Context sApplicationContext;
    public static String sAppKey;
    public static String sUdid;
    public static String sServerUrl;
}
