/*
 * Runs an online-bank payment through the inherited web payment flow, adding the chosen bank as
 * pay_bank to the order request.
 */
package cn.m4399.recharge.control.payimpl;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.model.order.WyPayment;
import com.loopj.android.http.RequestParams;

/**
 * 网银支付
 */
public class BankPayment extends WebPayment {
    public static class Factory implements PayImplFactory {

        @Override
        public PayImpl create(FragmentActivity activity, int pid) {
            return new BankPayment(activity, pid);
        }

    }

    private String payBank;

    BankPayment(FragmentActivity activity, int pid) {
        super(activity, pid);
    }

    @Override
    public RequestParams buildRequestParams(String payId) {
        final RequestParams params = super.buildRequestParams(payId);

        // payBank is set only in bindOrder, so it is null in the request if bindOrder has not run
        // first.
        params.put("pay_bank", payBank);

        return params;
    }

    @Override
    public void bindOrder(PaymentData payment) {
        super.bindOrder(payment);

        // The cast requires the bound data to be a WyPayment; any other type throws
        // ClassCastException.
        this.payBank = ((WyPayment) payment).getPayBank();
    }

}
