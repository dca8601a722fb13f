/*
 * Immutable value holding a pay channel id and the order id, je, goods and mark strings. The
 * no-argument constructor leaves the channel at 0 and every string empty rather than null. The
 * full constructor stores whatever it is given, nulls included.
 */
package cn.m4399.recharge;

/**
 * The order of a recharge, as handed to the game.
 */
public class RechargeOrder {
    private int payChannel;
    private String orderId = "";
    private String je = "";
    private String goods = "";
    private String mark = "";

    public RechargeOrder() {
    }

    public RechargeOrder(int payChannel, String orderId, String je, String goods, String mark) {
        this.payChannel = payChannel;
        this.orderId = orderId;
        this.je = je;
        this.goods = goods;
        this.mark = mark;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getJe() {
        return je;
    }

    public String getGoods() {
        return goods;
    }

    public String getMark() {
        return mark;
    }

    @Override
    public String toString() {
        return "RechargeOrder{channel=" + payChannel + ", order=" + orderId + ", je=" + je + ", goods=" + goods + ", mark=" + mark + "}";
    }
}
