/*
 * App payments use OrderPayStrategy's network and amount checks unchanged.
 */
package cn.m4399.recharge.control.strategy.pay;

import cn.m4399.recharge.control.strategy.impl.OrderPayStrategy;

public class AppPayStrategy extends OrderPayStrategy {
}
