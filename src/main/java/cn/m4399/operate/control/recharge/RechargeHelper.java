/*
 * Wraps one recharge center for the game. The constructor wires pay results to the game's
 * listener, and init loads the pay config and initialises the center with it. recharge packs the
 * amount, product name, extra data and device string into the map the center pays with.
 */
package cn.m4399.operate.control.recharge;

import android.app.Activity;
import android.content.Context;

import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.operate.core.OperateManager;
import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.model.callbacks.OnPayFinishedListener;
import cn.m4399.recharge.provider.PayConfigManager;
import cn.m4399.recharge.utils.common.FtnnLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Joins the operate SDK to the recharge SDK: preloads the pay config, starts recharges, hands results to the game.
 */
public class RechargeHelper {
    private final Activity activity;
    private final RechargeCenter rechargeCenter;

    public RechargeHelper(Activity activity, final SingleOperateCenter.SingleRechargeListener listener) {
        this.activity = activity;
        rechargeCenter = new RechargeCenter(activity, new OnPayFinishedListener() {
            @Override
            public boolean notifyDeliverGoods(boolean isPaySuccess, RechargeOrder order) {
                // The listener's answer is returned to the recharge center unchanged.
                return listener.notifyDeliverGoods(isPaySuccess, order);
            }

            @Override
            public void onPayFinished(boolean isPaySuccess, int statusCode, String message, RechargeOrder order) {
                // Only success and message reach the game; the status code and order are dropped.
                listener.onRechargeFinished(isPaySuccess, message);
            }
        });
    }

    /**
     * Called with the online config once it is known: preloads the pay config of the game union.
     */
    public void init(JSONObject result) {
        // The online config is only logged; the pay config load does not use it.
        FtnnLog.v("RechargeHelper init, online config: " + result);
        PayConfigManager.getInstance().load(activity, true, new PayConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(JSONObject payConfig) {
                // The center is initialised only when the pay config arrives; on error it is left
                // as it is and only a log line is written.
                rechargeCenter.init(payConfig);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                FtnnLog.v("Preload pay config failed: " + errCode + ", " + errMsg);
            }
        });
    }

    public void recharge(Context context, String je, String productName) {
        // Delegates with a null extra, which goes into the map as a null value.
        recharge(context, null, je, productName);
    }

    public void recharge(Context context, String extra, String je, String productName) {
        HashMap<String, String> productInfo = new HashMap<String, String>();
        productInfo.put("je", je);
        productInfo.put("product_name", productName);
        productInfo.put("extra", extra);
        // The device string is read from the operate manager at pay time.
        productInfo.put("device_info", OperateManager.getInstance().getDevice());
        rechargeCenter.pay(context, productInfo);
    }

    public void setSupportExcess(boolean support) {
        rechargeCenter.setSupportExcess(support);
    }
}
