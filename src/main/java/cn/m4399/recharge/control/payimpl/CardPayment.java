/*
 * Pays with a prepaid card through the web payment flow. bindOrder copies the card serial and
 * password, and canPay checks them against per-payment length rules before they are sent as kastr
 * and kapwd. onOrderResult turns the order response and return URL into a result code. It sends a
 * confirmed success out directly and routes unclear outcomes to inquiry, and onPayFinished adds a
 * tip text for codes 9001 and 7001.
 */
package cn.m4399.recharge.control.payimpl;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.payimpl.webpay.WebPayImpl;
import cn.m4399.recharge.control.strategy.pay.CardPayStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.ui.widget.ToastUtils;
import cn.m4399.recharge.utils.common.StringUtils;

import org.json.JSONObject;

/**
 * 充值卡支付
 */
public class CardPayment extends WebPayImpl {
    // { Target payment id, serial digits, password digits }
    private static final int[][] CARD_RULES = {{72, 16, 16}, {73, 17, 18}, {74, 15, 19}, {75, 19, 18}, {222, 16, 16},};

    public static class Factory implements PayImplFactory {
        @Override
        public PayImpl create(FragmentActivity activity, int pid) {
            return new CardPayment(activity, pid);
        }
    }

    private String serial;
    private String password;

    CardPayment(FragmentActivity activity, int pid) {
        super(activity, pid);
        strategy = new CardPayStrategy();
    }

    @Override
    public void bindOrder(PaymentData payment) {
        super.bindOrder(payment);

        // The model class is named in full because it shares its simple name with this class.
        cn.m4399.recharge.model.order.CardPayment taken = (cn.m4399.recharge.model.order.CardPayment) payment;
        this.serial = taken.getSerial();
        this.password = taken.getPassword();
    }

    @Override
    public boolean canPay() {
        super.canPay();

        if (!StringUtils.isEmpty(serial) && !StringUtils.isEmpty(password)) {
            // Only the rule whose first entry equals mId applies, and ids missing from the table
            // accept any length. For example, with id 73 a 16-digit serial fails with a toast
            // naming the channel and the lengths 17 and 18.
            for (int[] rule : CARD_RULES) {
                if (rule[0] == mId) {
                    final int si = rule[1];
                    final int pi = rule[2];
                    if (si != serial.length()) {
                        // Serial length error.
                        String error = String.format(RStringStr("m4399_rec_error_serial"),
                                config.channel.name, si, pi);
                        ToastUtils.showToast(activity, error, 2000);
                        return false;
                    }

                    // Password length error
                    if (pi != password.length()) {
                        String error = String.format(RStringStr("m4399_rec_error_psword"),
                                config.channel.name, si, pi);
                        ToastUtils.showToast(activity, error, 2000);
                        return false;
                    }
                }
            }

            return true;
        }

        // Reached when either the serial or the password is empty.
        ToastUtils.showToast(activity, RStringStr("m4399_rec_empty_serial_passwd"), 2000);

        return false;
    }

    @Override
    public void onOrderResult(String url, JSONObject result) {
        int code = 0;
        String message = "";
        boolean hasMsg = StringUtils.hasKeyword(url, "msg=");

        // Null response gives 3002; stat "success", order_stat "1" and no "msg=" in the URL give
        // 9000; "msg=" plus "card-99" gives 9001; "msg=" alone gives 7001 with the server's msg if
        // present. Otherwise the code stays 0 with an empty message.
        if (result == null) {
            code = 3002;
        } else if (result.optString("stat").equals("success") && result.optString("order_stat").equals("1") && !hasMsg) {
            code = 9000;
            message = getResultMessage(code);
        } else if (hasMsg && StringUtils.hasKeyword(url, "card-99")) {
            code = 9001;
            message = getResultMessage(code);
        } else if (hasMsg) {
            code = 7001;
            message = (result.has("msg") && !result.isNull("msg") ? result.optString("msg") : getResultMessage(code));
        }

        final PayResult payResult = new PayResult(mId, code, message, payOrder, null);
        // 9000, and 7001 for payment id 222, finish directly with the same flags; every other
        // code, including 0, 3002 and 9001, takes the inquiry path.
        if (code == 9000) {
            // Post result directly, for payment status is the success.
            finishPay(payResult, false, true);
        } else if (code == 7001 && mId == 222) {
            finishPay(payResult, false, true);
        } else {
            // Not sure for the order status, enter inquiry.
            finishPay(payResult, true, false);
        }
    }

    @Override
    public RequestParams buildRequestParams(String payId) {
        final RequestParams params = super.buildRequestParams(payId);

        params.put("kastr", serial);
        params.put("kapwd", password);

        return params;
    }

    @Override
    public void onPayFinished(PayResult result) {
        // Tips are attached before the base call so they travel with the result it handles.
        if (result.getCode() == 9001) {
            result.setWarmTips(RStringStr("m4399_rec_card_delay_tips"));
        } else if (result.getCode() == 7001) {
            result.setWarmTips(RStringStr("m4399_rec_card_error_tips"));
        }
        super.onPayFinished(result);
    }

}
