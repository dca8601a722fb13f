/*
 * Sends one POST per call to the ad server, with a body built from the request builder and the
 * slot, and reports the outcome to the callback. Responses go through MaterialResponseListener,
 * while a body that can't be built and a network error both become a failed result with code 199.
 */
package cn.m4399.ad.model.provider;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.model.material.MaterialResponseListener;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.ResourceLookup;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ad server for the material of an ad slot.
 */
public class AdProvider {
    static final String URL_AD = "https://ad4399.example/v1/ad";

    @SuppressWarnings("unchecked")
    public void requestAds(AdRequestBuilder builder, AdArchetype archetype, final ResultCallback<MaterialParser> callback) {
        JSONObject body;
        try {
            body = builder.buildSingleRequest(archetype);
        } catch (JSONException e) {
            // String.valueOf turns a missing exception message into "null" rather than passing
            // null on.
            callback.onResult(new Result<MaterialParser>(199, false, String.valueOf(e.getMessage())));
            return;
        }

        // The request runs on the shared Volley queue, so requestAds returns at once and the
        // callback fires later.
        AppContextProvider.getRequestQueue().add(new JsonObjectRequest(Request.Method.POST, URL_AD, body,
                new MaterialResponseListener(URL_AD, body, callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("Request ads failed: %s", error);
                        callback.onResult(new Result<MaterialParser>(199, false,
                                ResourceLookup.stringId("m4399ad_error_request_failed")));
                    }
                }));
    }
}
