/*
 * Turns a login result into a map and sends it to native code, together with the platform id of
 * the task that started the login.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class LoginResultCallback implements SocialResultCallback {

    final SocialLoginTask task;

    LoginResultCallback(SocialLoginTask task) {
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
