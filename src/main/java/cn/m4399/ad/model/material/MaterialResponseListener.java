/*
 * Turns a JSON response to a material request into a Result for the caller's callback. The
 * response is logged together with the request URL and body, then checked and parsed by a new
 * MaterialParser. The parser is attached to the result as its payload only when validation against
 * 200 succeeds.
 */
package cn.m4399.ad.model.material;

import cn.m4399.ad.model.provider.MaterialParser;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import com.android.volley.Response;

import org.json.JSONObject;

public class MaterialResponseListener implements Response.Listener {
    final String requestUrl;
    final JSONObject requestBody;
    final ResultCallback listener;

    public MaterialResponseListener(String requestUrl, JSONObject requestBody, ResultCallback listener) {
        this.requestUrl = requestUrl;
        this.requestBody = requestBody;
        this.listener = listener;
    }

    public void handleResponse(JSONObject json) {
        Logger.v("%s, %s, %s", requestUrl, requestBody, json);

        // A response without a code field reports 199, and one without a message reports an empty
        // string. These values reach the callback whether or not validation passes.
        int code = json.optInt("code", 199);
        final String message = json.optString("message", "");

        Result result;

        MaterialParser parser = new MaterialParser();
        if (parser.validate(200, json)) {
            parser.parse(json);
            result = new Result<>(code, true, message, parser);
        } else {
            result = new Result<>(code, false, message);
        }

        listener.onResult(result);
    }

    @Override
    public void onResponse(Object response) {
        // Volley delivers the response as Object. The cast assumes the request produced a
        // JSONObject.
        handleResponse((JSONObject) response);
    }
}
