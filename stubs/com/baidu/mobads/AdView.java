// Stand-in for the Baidu ad SDK: the app id (sid) its ads load for.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    static String appSid;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
