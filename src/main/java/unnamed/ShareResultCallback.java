/*
 * Turns a share result into a map and passes it to the native share handler; unlike the login
 * callbacks, it sends no platform id.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class ShareResultCallback implements SocialResultCallback {

    final SocialShareTask task;

    ShareResultCallback(SocialShareTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResult(SocialResult result) {
        HashMap map = new HashMap();
        result.getHashMap(map);
        SocialManagerNative.nativeOnShareResult(map);
    }
}
