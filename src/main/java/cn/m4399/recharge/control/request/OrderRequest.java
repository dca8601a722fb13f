/*
 * Describes the order call to the pay server. The caller's params go out unchanged, the JSON
 * answer is returned whole as the result, and onResult only logs the outcome.
 */
package cn.m4399.recharge.control.request;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.utils.common.FtnnLog;

import org.json.JSONObject;

/**
 * Asks the pay server for an order; the answer holds order, params, sign, url, phone_num, order_msg.
 */
public class OrderRequest implements PayRequestSpec<JSONObject> {
    private final RequestParams params;

    public OrderRequest(RequestParams params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return "https://pay.example/pay/sdk_pay_notify.php?ac=order";
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public JSONObject parseData(JSONObject response) {
        // No parsing happens here: callers read order, sign and the other fields from the raw
        // object.
        return response;
    }

    @Override
    public void onResult(boolean success, int code) {
        FtnnLog.v("order request: " + success + ", " + code);
    }
}
