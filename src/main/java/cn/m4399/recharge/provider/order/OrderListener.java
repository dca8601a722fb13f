/*
 * Progress of a state refresh: its start, each order found paid, and the total count.
 */
package cn.m4399.recharge.provider.order;

import cn.m4399.recharge.model.order.RechargeRecord;

public interface OrderListener {
    void showRefreshing();

    void onTransactions(RechargeRecord order);

    void onTransactionFinished(int orderCount);
}
