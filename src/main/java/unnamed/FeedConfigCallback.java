/*
 * Turns the feed aggregation config result into messages on the strategy's main handler. Both
 * paths first remove and clear the pending config timeout task, so the timeout message cannot
 * follow a delivered result. Success stores the config, validates it and sends 257 after reporting
 * event "02". An invalid config, or a request error, sends 258 with the code and message in the
 * message bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.mobgi.core.RequestCallback;
import com.mobgi.core.bean.AggregationConfigBean;
import com.mobgi.core.strategy.FeedAdStrategy;

public class FeedConfigCallback implements RequestCallback {

    final FeedAdStrategy strategy;

    public FeedConfigCallback(FeedAdStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onComplete(Object... datas) {
        strategy.mMainHandler.removeCallbacks(strategy.mConfigTimeoutTask);
        strategy.mConfigTimeoutTask = null;

        // datas must hold at least one element and the first must be a RealConfig; otherwise an
        // index or cast exception is thrown before any message is sent.
        strategy.mAdsConfig = (AggregationConfigBean.RealConfig) datas[0];
        int tip = strategy.handleNetworkConfig();
        // 1000 表示配置有效
        if (tip == 1000) {
            strategy.reportConfigEvent("02");
            strategy.mMainHandler.sendEmptyMessage(257);
        } else {
            // For example, any tip other than 1000 is sent as message 258 with that tip as
            // "__Error_Code__" and "Invalid config." as the message.
            Message errMsg = strategy.mMainHandler.obtainMessage(258);
            Bundle errData = errMsg.getData();
            errData.putInt("__Error_Code__", tip);
            errData.putString("__Error_Msg__",
                    "Invalid config.");
            strategy.mMainHandler.sendMessage(errMsg);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        strategy.mMainHandler.removeCallbacks(strategy.mConfigTimeoutTask);
        strategy.mConfigTimeoutTask = null;

        // The request's own code and message are passed through unchanged, under the same bundle
        // keys as the invalid-config case.
        Message errMsg = strategy.mMainHandler.obtainMessage(258);
        Bundle errData = errMsg.getData();
        errData.putInt("__Error_Code__", errorCode);
        errData.putString("__Error_Msg__", errorMsg);
        strategy.mMainHandler.sendMessage(errMsg);
    }
}
