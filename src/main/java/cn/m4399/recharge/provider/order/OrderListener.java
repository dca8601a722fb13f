package cn.m4399.recharge.provider.order;

import cn.m4399.recharge.model.order.RechargeOrder2;

public interface OrderListener {
    void showRefreshing();

    void onTransactions(RechargeOrder2 order);

    void onTransactionFinished(int orderCount);
}
