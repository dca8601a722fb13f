/*
 * Completion callback for aggregation config applied from a fresh network response by
 * AdConfigRequestStateHandler. On completion it tells the handler's listener, when present, that
 * the handler's config key finished.
 */
package unnamed;

import com.mobgi.core.RequestCallback;

class ConfigFinishCallback implements RequestCallback {
    final AdConfigRequestStateHandler handler;
    ConfigFinishCallback(AdConfigRequestStateHandler handler) {
        this.handler = handler;
    }

    /**
     * The completion data is ignored; only the key is reported.
     */
    @Override
    public void onComplete(Object... datas) {
        if (this.handler.listener != null) {
            this.handler.listener.onFinished(this.handler.configKey);
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
