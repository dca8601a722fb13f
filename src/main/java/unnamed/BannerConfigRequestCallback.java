/*
 * Passes the result of a banner config request on to a RefreshCallback. Success is forwarded
 * without its arguments. Errors are logged with their code and message and then forwarded
 * unchanged.
 */
package unnamed;

import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;
import com.mobgi.core.banner.config.BannerConfigProcessor;

/**
 * Callback for request banner AD's config
 * Refresh the config on success and
 * callback on failure
 */
public class BannerConfigRequestCallback implements RequestCallback {

    final BannerConfigProcessor mProcessor;
    final BannerConfigProcessor.RefreshCallback mCallback;

    public BannerConfigRequestCallback(BannerConfigProcessor processor, BannerConfigProcessor.RefreshCallback callback) {
        mProcessor = processor;
        mCallback = callback;
    }

    @Override
    public void onComplete(Object... args) {
        // Any arguments delivered with completion are dropped, because the refresh callback takes
        // none.
        mCallback.onComplete();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogUtil.w("MobgiAds_BannerConfigProcessor", "Failed to load banner AD configuration. [" + "errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]");
        mCallback.onError(errorCode, errorMsg);
    }
}
