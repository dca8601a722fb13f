package cn.m4399.recharge.provider;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Posts the caller's params unchanged to the single-mark endpoint. SingleMarkHandler receives this
 * request and can reach the package-private callback.
 */
public class SingleMarkRequest<Type> {
    ResultCallback<Type> callback;
    private String loadingText;
    private RequestParams params;

    public SingleMarkRequest(RequestParams params, ResultCallback<Type> callback) {
        this.callback = callback;
        this.params = params;
    }

    public void submit(String loadingText) {
        this.loadingText = loadingText;
        doRequest();
    }

    private void doRequest() {
        String url = "https://api.example/openapi/pay-singleMark.html";

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new SingleMarkHandler(this));
    }

    public interface ResultCallback<Type> {
        /**
         * @param success the request is available, and the result is known, something error.
         * @param errCode if `success` is false, error code what it is
         * @param message success or error message
         * @param data    valid if anything is needed to return a result
         */
        void onResult(boolean success, int errCode, String message, Type data);
    }
}
