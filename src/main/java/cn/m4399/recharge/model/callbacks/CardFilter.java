/*
 * Callback that decides whether an order accepts a given amount.
 */
package cn.m4399.recharge.model.callbacks;

import cn.m4399.recharge.model.Order;

public interface CardFilter {
    boolean accept(Order order, String amount);
}
