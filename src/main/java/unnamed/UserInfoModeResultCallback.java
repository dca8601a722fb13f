/*
 * Used for user info updates with a nonzero type; it turns the result into a map and sends it,
 * with the task's platform id, to the native update handler.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class UserInfoModeResultCallback implements SocialResultCallback {

    final SocialUserInfoUpdateTask task;

    UserInfoModeResultCallback(SocialUserInfoUpdateTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResult(SocialResult result) {
        HashMap map = new HashMap();
        result.getHashMap(map);
        SocialManagerNative.nativeOnUpdateUserInfoFinish(task.platform, map);
    }
}
