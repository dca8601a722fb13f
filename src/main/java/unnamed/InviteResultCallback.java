/*
 * Receives the result of an agent's invite, copies its fields into a new map and passes that map
 * to the native invite handler.
 */
package unnamed;

import com.libSocial.SocialManagerNative;
import com.libSocial.SocialResult;

import java.util.HashMap;

class InviteResultCallback implements SocialResultCallback {

    final SocialInviteTask task;

    InviteResultCallback(SocialInviteTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResult(SocialResult result) {
        HashMap map = new HashMap();
        // The result writes its fields into the map passed in.
        result.getHashMap(map);
        SocialManagerNative.nativeOnInviteResult(map);
    }
}
