package cn.m4399.recharge.control.request;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.utils.common.FtnnLog;

import org.json.JSONObject;

/**
 * Asks the pay server for an order paid on a web page; the answer's url carries the order.
 */
public class OrderUrlRequest implements PayRequestSpec<String> {
    private final RequestParams params;

    public OrderUrlRequest(RequestParams params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return "https://pay.example/pay/sdk_pay_notify.php?ac=order&mode=url";
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public String parseData(JSONObject response) {
        // JSONObject.optString gives an empty string when the answer has no url, so callers must
        // check for that case.
        return response.optString("url");
    }

    @Override
    public void onResult(boolean success, int code) {
        FtnnLog.v("order url request: " + success + ", " + code);
    }
}
