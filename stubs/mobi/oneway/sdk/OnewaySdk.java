// Stand-in for the Oneway ad SDK: its set-up with the publish id.
package mobi.oneway.sdk;

import android.app.Activity;

public class OnewaySdk {
    static String publishId;

    public static void configure(Activity activity, String id) {
        publishId = id;
    }
}
