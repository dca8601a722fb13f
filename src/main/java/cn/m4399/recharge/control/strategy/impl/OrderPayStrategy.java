/*
 * Default pre-pay check that the app, web and card strategies inherit. canPay refuses with a 2000
 * ms toast when no network is connected. It then refuses amounts outside the channel's
 * AmountLimit, if checksAmount() allows and the pay id has a config. A subclass turns the amount
 * check off by overriding checksAmount.
 */
package cn.m4399.recharge.control.strategy.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.ui.widget.ToastUtils;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * A payment goes on when the network is up and the channel takes the money.
 */
public class OrderPayStrategy implements PayStrategy {
    @Override
    public boolean canPay(FragmentActivity activity, PaymentData order, int payId) {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils.showToast(activity, FtnnRes.RStringStr("m4399_rec_result_no_network"), 2000);
            return false;
        }
        Order config = OrderProvider.getOrder(payId);
        // With no config for the pay id, the amount is not checked. Money that does not parse
        // becomes -1, which is below anything a limits spec can express.
        if (checksAmount() && config != null
                && !new AmountLimit(config.channel.limits).contains(StringUtils.str2Int(order.getMoney(), -1))) {
            ToastUtils.showToast(activity, FtnnRes.RStringStr("m4399_rec_amount_illegal"), 2000);
            return false;
        }
        return true;
    }

    protected boolean checksAmount() {
        return true;
    }
}
