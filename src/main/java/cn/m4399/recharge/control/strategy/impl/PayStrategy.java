/*
 * Check run before a payment starts; it returns whether the payment may go on for this pay id.
 */
package cn.m4399.recharge.control.strategy.impl;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.model.order.PaymentData;

public interface PayStrategy {
    boolean canPay(FragmentActivity activity, PaymentData order, int payId);
}
