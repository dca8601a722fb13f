/*
 * Listener for a finished payment; notifyDeliverGoods returns a boolean, while onPayFinished also
 * receives a status code and message.
 */
package cn.m4399.recharge.model.callbacks;

import cn.m4399.recharge.RechargeOrder;

public interface OnPayFinishedListener {
    boolean notifyDeliverGoods(boolean isPaySuccess, RechargeOrder order);

    void onPayFinished(boolean isPaySuccess, int statusCode, String message, RechargeOrder order);
}
