/*
 * Used for type 0 user info updates; it sends the result map and the task's platform id to the
 * same native handler as the mode callback.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class UserInfoResultCallback implements SocialResultCallback {

    final SocialUserInfoUpdateTask task;

    UserInfoResultCallback(SocialUserInfoUpdateTask task) {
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
