package cn.m4399.recharge.control.strategy.pay;

import cn.m4399.recharge.control.strategy.impl.OrderPayStrategy;

/**
 * Cards are checked for the network only: their sums are chosen on the card pages.
 */
public class CardPayStrategy extends OrderPayStrategy {
    @Override
    protected boolean checksAmount() {
        return false;
    }
}
