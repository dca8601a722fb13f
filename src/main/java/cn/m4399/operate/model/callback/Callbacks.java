/*
 * Listener interfaces for the SDK's callbacks. UpdateManager reports an update check through
 * OnCheckFinishedListener and closes its progress dialog from OnDownloadListener's success and
 * fail calls.
 */
package cn.m4399.operate.model.callback;

import cn.m4399.operate.model.UpgradeInfo;

import org.json.JSONObject;

public class Callbacks {
    public interface ConfigResultListener {
        void onResult(JSONObject result);
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(int written, int total);

        void onDownloadSuccess();

        void onDownloadFail(int code, String message);
    }

    public interface OnCheckFinishedListener {
        void onCheckResponse(UpgradeInfo info);
    }
}
