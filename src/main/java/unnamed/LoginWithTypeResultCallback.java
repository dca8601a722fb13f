/*
 * Forwards the result of a typed login the same way as the plain login callback: the result map
 * and the platform id of the owning typed login task go to the native login handler.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class LoginWithTypeResultCallback implements SocialResultCallback {

    final SocialLoginWithTypeTask task;

    LoginWithTypeResultCallback(SocialLoginWithTypeTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResult(SocialResult result) {
        HashMap map = new HashMap();
        result.getHashMap(map);
        SocialManagerNative.nativeOnLoginResult(task.platform, map);
    }
}
