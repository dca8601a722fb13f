/*
 * Describes one pay request: its URL and params, how to parse the JSON answer into T, and the
 * callback for the result.
 */
package cn.m4399.recharge.control.request;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public interface PayRequestSpec<T> {
    String getUrl();

    RequestParams getParams();

    T parseData(JSONObject response);

    void onResult(boolean success, int code);
}
