/*
 * Wraps an SDK initialization callback. Each result is logged under the tag_mobgi tag, errors with
 * their message, and is then forwarded to the wrapped callback. When that callback is null, only
 * the log is written.
 */
package unnamed;

import android.util.Log;

import com.mobgi.MobgiAds;

public final class InitCallbackWrapper implements MobgiAds.InitCallback {

    public InitCallbackWrapper(MobgiAds.InitCallback initCallback) {
        this.delegate = initCallback;
    }

    final MobgiAds.InitCallback delegate;

    @Override
    public void onError(Throwable th) {
        Log.e("tag_mobgi", "MobgiAds(SDK) initialize failed. Error message is " + th.getMessage());
        if (delegate != null) {
            delegate.onError(th);
        }
    }

    @Override
    public void onSuccess() {
        Log.d("tag_mobgi", "MobgiAds(SDK) initialize successfully.");
        if (delegate != null) {
            delegate.onSuccess();
        }
    }
}
