/*
 * A ConfigCallback whose success and error methods do nothing, usable where a callback is required
 * but its result is ignored.
 */
package cn.m4399.recharge.provider;

import org.json.JSONObject;

class EmptyConfigCallback implements PayConfigManager.ConfigCallback {
    final PayConfigManager manager;

    EmptyConfigCallback(PayConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject payConfig) {
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }
}
