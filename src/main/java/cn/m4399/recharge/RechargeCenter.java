/*
 * Entry point for a payment: holds the pay-finished listener, applies a payment config, and opens
 * the recharge screen with a chosen pay id. Config comes either from init(JSONObject) or from a
 * load in init(Context). Either way, applyConfig sets configReady from the order and channel
 * checks, and startPayTask starts an inquiry dispatcher whose results go to the listener's
 * notifyDeliverGoods. pay stores the product data and marks the pay state unfinished. It then
 * launches RechargeActivity at once if configReady, or else loads the config and launches on
 * success or reports failure.
 */
package cn.m4399.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.control.inquiry.InquiryDispatcher;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.model.callbacks.OnPayFinishedListener;
import cn.m4399.recharge.provider.AppContext;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.provider.PayCONST;
import cn.m4399.recharge.provider.PayConfigChecker;
import cn.m4399.recharge.provider.PayConfigManager;
import cn.m4399.recharge.provider.PayState;
import cn.m4399.recharge.ui.activity.RechargeActivity;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class RechargeCenter {

    /**
     * The default listener does nothing and answers false. It is static, so a non-null listener
     * passed to a constructor or to pay replaces it for every instance.
     */
    private static OnPayFinishedListener payFinishedListener = new OnPayFinishedListener() {

        @Override
        public boolean notifyDeliverGoods(boolean isPaySuccess, RechargeOrder orderResult) {
            return false;
        }

        @Override
        public void onPayFinished(boolean isPaySuccess, int statusCode, String message,
                                  RechargeOrder rechargeResult) {
        }
    };

    private Context context;
    private OrderProvider orderProvider;
    private PayConfigChecker channelChecker;
    private PayConfigManager configProvider;

    /**
     * Written only by applyConfig; it stays false until one config passes both the order parse and
     * the channel check.
     */
    boolean configReady = false;

    public RechargeCenter(Context context) {
        this.context = context;
        AppContext.getInstance().setContext(context);
        orderProvider = new OrderProvider();
        channelChecker = new PayConfigChecker();
        configProvider = PayConfigManager.getInstance();
    }

    public RechargeCenter(Context context, OnPayFinishedListener onPayFinishedListener) {
        this(context);
        if (null != onPayFinishedListener) {
            payFinishedListener = onPayFinishedListener;
        }
    }

    public static OnPayFinishedListener getPayFinishedListener() {
        return payFinishedListener;
    }

    /**
     * Each call creates and starts a new dispatcher with a main-looper Handler. Its answer is
     * whatever the current listener's notifyDeliverGoods returns.
     */
    final void startPayTask() {
        new InquiryDispatcher(context, new InquiryDispatcher.ResultCallback() {
            @Override
            public boolean onResult(OrderState result, RechargeOrder order) {
                return getPayFinishedListener().notifyDeliverGoods(result.isSuccess(), order);
            }
        }, new Handler(Looper.getMainLooper())).start();
    }

    public void setSupportExcess(boolean isSupport) {
        RechargeSettings.getSettings().setSupportExcess(isSupport);
    }

    public void init(JSONObject json) {
        FtnnLog.d("Get rec config from outside...");

        if (json != null) {
            // The config is stored in the manager before it is applied. A null json does nothing,
            // and configReady keeps its old value.
            configProvider.setConfig(json);
            applyConfig(json);
            // The pay task starts even when the config failed the checks.
            startPayTask();
        }
    }

    public void init(final Context context) {
        FtnnLog.d("Retry to get rec config from web...");
        configProvider.load(context, false, new PayConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // A null config returns silently, with no listener call and PayState left
                // unfinished.
                if (json == null) {
                    return;
                }
                applyConfig(json);
                startPayTask();
                // When ready, the screen opens with the context given to init. Otherwise the
                // listener gets code 3008 and the pay state is marked finished.
                if (configReady) {
                    startRecharge(context);
                    return;
                }

                getPayFinishedListener().onPayFinished(false, 3008,
                        FtnnRes.RStringStr("m4399_rec_result_access_rec_config_error"),
                        new RechargeOrder());
                PayState.setFinished(true);
            }

            @Override
            public void onError(int statusCode, String error) {
                getPayFinishedListener().onPayFinished(false, statusCode, error, new RechargeOrder
                        ());
                PayState.setFinished(true);
            }
        });
    }

    private void applyConfig(JSONObject configs) {
        // This loop only logs each sub-config and changes nothing.
        Iterator<String> it = configs.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject config = configs.optJSONObject(key);
            FtnnLog.v(config);
        }

        int cachedId = RechargeSettings.getSettings().getPrimarySms();
        // A cached primary SMS id is adopted only when it is positive, not in SMS_SET, and has a
        // non-null entry in the config. Example: a cached 5 with key "5" present sets
        // SMS_EXTENTION to 5, while a cached 0 leaves it unchanged.
        if (cachedId > 0 && !PayCONST.SMS_SET.contains(cachedId) && !configs.isNull(String
                .valueOf(cachedId))) {
            PayCONST.SMS_EXTENTION = cachedId;
        }

        // Both checkers always see the config
        boolean ordersReady = orderProvider.parseConfig(configs);
        boolean channelReady = channelChecker.checkConfig(configs);
        // Both results must be true; either check failing leaves the screen closed until a later
        // config passes.
        configReady = ordersReady && channelReady;
    }

    /**
     * @param context     context used to start the recharge screen
     * @param productInfo product info, including device_info
     */
    public void pay(Context context, HashMap<String, String> productInfo) {
        // productInfo must not be null, because device_info is read from it on the next line.
        PaymentData.getInstance().setProductInfo(productInfo);
        AppContext.getInstance().setDeviceInfo(productInfo.get("device_info"));
        // Reset before either branch, so both the direct launch and the config-loading path start
        // from an unfinished state.
        PayState.setFinished(false);

        if (configReady) {
            startRecharge(context);
            return;
        }

        // Not ready, so the config is loaded first. The launch or failure report then happens in
        // its callback.
        init(context);
    }

    /**
     * @param context     context used to start the recharge screen
     * @param productInfo product info, including device_info
     * @param notifier    set external callback
     */
    public void pay(Context context, HashMap<String, String> productInfo, OnPayFinishedListener
            notifier) {
        // A null notifier keeps whatever listener is currently set.
        if (null != notifier) {
            payFinishedListener = notifier;
        }
        pay(context, productInfo);
    }

    private void startRecharge(Context context) {
        launchRechargeActivity(context);
    }

    private void launchRechargeActivity(Context context) {
        Intent launcher = new Intent(context, RechargeActivity.class);
        // The extra "dId" carries the pay id chosen by deducePayId.
        launcher.putExtra("dId", deducePayId());
        context.startActivity(launcher);
    }

    /**
     * Deduce pay id according to pay state; falls back to the default id.
     *
     * @return payment id.
     */
    private int deducePayId() {
        int state = PayState.getState();
        int online = 67;
        // State 0 always gives 67. Otherwise 67 is kept unless the stored pay id passes every test
        // below.
        if (state == 0) {
            return 67;
        }
        int payId = PayState.getPayId();
        // The stored id is used only if it is not 68, is not in SMS_SET, has an enabled order, and
        // that order accepts the amount. The excess variant is used when excess is supported.
        // Example: payId 70 with an enabled order that accepts the amount gives 70. The same id
        // with a disabled order gives 67.
        if (payId != 68 && !PayCONST.SMS_SET.contains(payId)) {
            Order order = OrderProvider.getOrder(payId);
            if (null != order && !order.isDisabled()) {
                boolean supportExcess = RechargeSettings.getSettings().isSupportExcess();
                String amount = PaymentData.getInstance().getAmount();
                boolean canUse;
                if (supportExcess) {
                    canUse = order.isAvailableWithExcess(amount);
                } else {
                    canUse = order.isAvailable(amount);
                }
                if (canUse) {
                    online = payId;
                }
            }
        }

        FtnnLog.v("deducePayId: " + online);
        return online;
    }
}
