/*
 * Turns a web-payment order callback, made of a URL and a JSON result, into a PayResult and ends
 * the payment through finishPay; the nested factory builds instances from an activity and a pid.
 */
package cn.m4399.recharge.control.payimpl;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.payimpl.webpay.WebPayImpl;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.utils.common.StringUtils;

import org.json.JSONObject;

/**
 * 网页支付
 */
public class WebPayment extends WebPayImpl {
    public static class Factory implements PayImplFactory {

        @Override
        public PayImpl create(FragmentActivity activity, int pid) {
            return new WebPayment(activity, pid);
        }

    }

    WebPayment(FragmentActivity activity, int pid) {
        super(activity, pid);
    }

    @Override
    public void onOrderResult(String url, JSONObject result) {
        int code = 7001;
        String message = null;
        // A "msg=" in the URL takes priority over success: even with stat "success" and order_stat
        // "1", the result then gets code 7001.
        boolean hasMsg = StringUtils.hasKeyword(url, "msg=");

        if (result == null) {
            message = getResultMessage(code);
        } else if (result.optString("stat").equals("success") && result.optString("order_stat").equals("1") && !hasMsg) {
            code = 9000;
            message = getResultMessage(code);
        } else if (hasMsg) {
            code = 7001;
            // Uses the code's standard text when msg is missing or JSON null.
            message = (result.has("msg") && !result.isNull("msg") ? result.optString("msg") : getResultMessage(code));
        } else {
            // A result that is neither a success nor carries msg gets code 0 and an empty message.
            message = "";
            code = 0;
        }

        final PayResult payResult = new PayResult(mId, code, message, payOrder, null);
        // Only code 9000 passes true as the last argument.
        finishPay(payResult, false, code == 9000);
    }

}
