/*
 * Callback used when AdConfigRequestStateHandler applies a cached aggregation config after a
 * failed request. Completion and error both report the handler's config key as finished to its
 * listener, so the caller hears back either way.
 */
package unnamed;

import com.mobgi.core.RequestCallback;

class ConfigFinishErrorCallback implements RequestCallback {

    final AdConfigRequestStateHandler handler;

    ConfigFinishErrorCallback(AdConfigRequestStateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(Object... datas) {
        if (handler.listener != null) {
            handler.listener.onFinished(handler.configKey);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // An error in the cached config still counts as finished, because no further fallback is
        // tried.
        if (handler.listener != null) {
            handler.listener.onFinished(handler.configKey);
        }
    }

}
