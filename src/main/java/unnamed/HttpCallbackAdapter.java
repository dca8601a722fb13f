/*
 * Adapts an HTTP call's callback to a RequestCallback, carrying the request type through. A
 * response goes whole to HttpHelper.handleResponse with the same type and callback. A failure is
 * reported to the check plugin with code 300101 and the type, logged with the exception, then
 * passed on as error 300101 if a callback was given.
 */
package unnamed;

import com.mobgi.ads.checker.CheckPlugin;
import com.mobgi.adutil.network.HttpHelper;
import com.mobgi.common.http.core.Response;
import com.mobgi.common.http.core.call.Callback;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.core.RequestCallback;

public class HttpCallbackAdapter implements Callback {

    public HttpCallbackAdapter(HttpHelper httpHelper, int type, RequestCallback requestCallback) {
        helper = httpHelper;
        this.type = type;
        callback = requestCallback;
    }

    final HttpHelper helper;
    final int type;
    final RequestCallback callback;

    @Override
    public void onFailure(Exception e) {
        CheckPlugin.get().reportConfigError("异常", 300101, type);
        LogUtil.e("MobgiAds_HttpHelper", "[type=" + type + "] INTERNAL ERROR：Please check your Internet Environment. ErrorMsg=" + e);
        if (callback != null) {
            callback.onError(300101, "HTTP request error.");
        }
    }

    @Override
    public void onResponse(Response response) {
        helper.handleResponse(response, type, callback);
    }
}
