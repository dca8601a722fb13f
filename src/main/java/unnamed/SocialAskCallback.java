/*
 * Sends the result of an ask request to native code as a map; the result must not be null, because
 * getHashMap is called on it directly.
 */
package unnamed;

import com.libSocial.SocialManager;
import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

public class SocialAskCallback implements SocialResultCallback {
    final SocialManager manager;

    public SocialAskCallback(SocialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(SocialResult result) {
        HashMap map = new HashMap();
        result.getHashMap(map);
        SocialManagerNative.nativeOnAskResult(map);
    }
}
