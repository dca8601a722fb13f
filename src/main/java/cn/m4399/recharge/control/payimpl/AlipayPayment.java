/*
 * Pays an order through the Alipay SDK. requestOrder asks the server for an order with the game
 * name as body, stores the returned order id, saves a record, and builds the signed pay string.
 * PayTask.pay blocks, so a worker thread runs it and posts the raw result string to mHandler. The
 * handler parses resultStatus and memo into a PayResult and finishes the payment, deleting the
 * saved record when the user cancels.
 */
package cn.m4399.recharge.control.payimpl;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.request.OrderRequest;
import cn.m4399.recharge.control.strategy.pay.AppPayStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.PayRequest;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.utils.common.StringUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 支付宝网上支付
 */
public class AlipayPayment extends PayImpl {
    public static class Factory implements PayImplFactory {
        @Override
        public PayImpl create(FragmentActivity activity, int pid) {
            return new AlipayPayment(activity, pid);
        }
    }

    /**
     * Maps SDK result codes to string resource names, used only when the result carries no memo;
     * unknown codes use the generic online-payment failure name.
     */
    private static SparseArray<String> RESULT_MESSAGES;

    static {
        RESULT_MESSAGES = new SparseArray<String>();
        RESULT_MESSAGES.put(9000, "m4399_rec_result_success");
        RESULT_MESSAGES.put(8000, "m4399_rec_result_inquriying_result");
        RESULT_MESSAGES.put(4000, "m4399_rec_result_system_abnormal");
        RESULT_MESSAGES.put(4001, "m4399_rec_result_error_data");
        RESULT_MESSAGES.put(6001, "m4399_rec_result_user_canclled");
    }

    /**
     * A Handler built with only a callback binds to the Looper of the thread that constructs this
     * object, which therefore needs one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                final PayResult result = parseResult((String) msg.obj);

                // 9000 finishes as success, and 6001 deletes the saved record and reports
                // PayResult.canceled. Every other code goes to the default branch, including 7020,
                // which parseResult uses when the status is missing.
                switch (result.getCode()) {
                    case 9000:
                        finishPay(result, true, false);
                        break;
                    case 6001:
                        deleteOrderRecord();
                        finishPay(PayResult.canceled, false, false);
                        break;
                    default:
                        finishPay(result, false, true);
                        break;
                }
            }

            return false;
        }
    });

    private static final int SDK_PAY_FLAG = 1;

    AlipayPayment(FragmentActivity activity, int pid) {
        super(activity, pid);
        strategy = new AppPayStrategy();
    }

    @Override
    public RequestParams buildRequestParams(String payId) {
        final RequestParams params = super.buildRequestParams(payId);

        params.put("body", RechargeSettings.getSettings().getGameName());
        return params;
    }

    @Override
    public void requestOrder() {
        // The payment id sent to the server is this payment's mId as text.
        final RequestParams params = buildRequestParams(String.valueOf(mId));
        PayRequest<JSONObject> request = new PayRequest<JSONObject>(activity,
                new OrderRequest(params),
                new PayRequest.ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(boolean success, int code, String errorMsg, JSONObject result) {
                        if (success) {
                            // payOrder is set before saveOrderRecord and before the SDK starts, so
                            // the saved record and the later PayResult carry the server order id;
                            // code 5006 marks a repeated order.
                            payOrder = result.optString("order");
                            saveOrderRecord();
                            startAlipay(result);
                        } else if (code == 5006) {
                            // 重复订单
                            finishPay(PayResult.markRepeat, false, false);
                        } else {
                            showOrderError(errorMsg);
                        }
                    }
                });
        request.submit(RStringStr("m4399_rec_on_processing"));
    }

    @Override
    public boolean startPay(PaymentData payment, PayCallback listener) {
        // The order is submitted only when the base class did not already handle the payment; the
        // method reports true either way.
        if (!super.startPay(payment, listener)) {
            submitOrder(payment);
        }

        return true;
    }

    final void startAlipay(JSONObject order) {
        final String payInfo = buildPayParams(order);

        // PayTask.pay blocks until the user finishes, so it runs on its own thread and reports
        // back through mHandler.
        Thread payThread = new Thread(new PayRunnable(payInfo));
        payThread.start();
    }

    /**
     * Joins the order params with the URL-encoded RSA sign.
     */
    private String buildPayParams(JSONObject order) {
        final String params = order.optString("params");
        String sign = order.optString("sign");
        try {
            // On an encoding failure the raw sign is kept. The result has the form
            // params&sign="<encoded sign>"&sign_type="RSA".
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    class PayRunnable implements Runnable {

        private String payParams;

        PayRunnable(String params) {
            this.payParams = params;
        }

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(payParams, true);

            // obtainMessage targets mHandler, so sendToTarget moves the result string back onto
            // the handler's thread.
            Message msg = mHandler.obtainMessage(SDK_PAY_FLAG);
            msg.obj = result;
            msg.sendToTarget();
        }
    }

    final PayResult parseResult(String result) {
        PayResult payResult;

        // The code is the text between "resultStatus={" and the next "}", defaulting to 7020 when
        // it is absent or not a number. For example, "resultStatus={6001};memo={x}" gives 6001
        // with memo "x".
        int code = StringUtils.str2Int(
                StringUtils.extractSubstring(result, "resultStatus=\\{", "\\}"), 7020);
        String msg = StringUtils.extractSubstring(result, "\\};memo=\\{", "\\}");

        // With an empty memo, 8000 becomes the inquiring-result string and an unmapped code like
        // 7020 the generic failure string.
        if (StringUtils.isEmpty(msg)) {
            msg = RStringStr(RESULT_MESSAGES.get(code, "m4399_rec_result_failed_pay_online"));
        }

        payResult = new PayResult(mId, code, msg, payOrder, null);

        return payResult;
    }

}
