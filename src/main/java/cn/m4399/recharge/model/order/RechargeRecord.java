/*
 * Pairs an order with its token, pay time and state, and counts the inquiry rounds it has been
 * through. fromJson and toJson map it to the JSON that OrderManager stores, using the same keys.
 * count is not stored, so it restarts at 0 whenever a record is rebuilt. setState writes the
 * change back through OrderManager, which saves it only when the order id is already stored.
 */
package cn.m4399.recharge.model.order;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.provider.order.OrderManager;

import org.json.JSONObject;

/**
 * A stored order record and its inquiry job.
 */
public class RechargeRecord {
    private static final int MAX_COUNT = 30;

    private final RechargeOrder order;
    private final String token;
    private final long payTime;
    private OrderState state;
    private int count;

    public RechargeRecord(RechargeOrder order, String token, long payTime, OrderState state) {
        this.order = order;
        this.token = token;
        this.payTime = payTime;
        this.state = state;
    }

    public static RechargeRecord fromJson(JSONObject json) {
        return new RechargeRecord(new RechargeOrder(json.optInt("id"), json.optString("porder"), json.optString("je"),
                json.optString("goods"), json.optString("mark")), json.optString("token"), json.optLong("time"),
                OrderState.valueOf(json.optInt("state")));
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("id", order.getPayChannel()).put("porder", order.getOrderId()).put("je", order.getJe())
                .put("goods", order.getGoods()).put("mark", order.getMark()).put("token", token).put("time", payTime)
                .put("state", state.getId());
    }

    public String getOrderId() {
        return order.getOrderId();
    }

    public String getToken() {
        return token;
    }

    public String getMark() {
        return order.getMark();
    }

    public long getPayTime() {
        return payTime;
    }

    public OrderState getState() {
        return state;
    }

    public void setState(OrderState state) {
        this.state = state;
        OrderManager.getInstance().update(this);
    }

    public void setState(int id) {
        setState(OrderState.valueOf(id));
    }

    public RechargeOrder getRechargeOrder() {
        return order;
    }

    public boolean isUnsolved() {
        return state == OrderState.PROCESSING;
    }

    public void increaseCount() {
        count++;
    }

    public int getCount() {
        return count;
    }

    /**
     * Inquires on a back-off: every round first, then every 2nd, 4th... round.
     */
    public boolean shouldInquire() {
        // Counts 0 to 4 always inquire. Counts 5 to 9 inquire when even, 10 to 14 when divisible
        // by 4, and 15 to 19 when divisible by 8. From 20 on, the divisor stays at 16. For
        // example, count 12 gives 12 % 4 == 0, so it is true, while count 13 is false.
        return count < 5 || count % (1 << Math.min(count / 5, 4)) == 0;
    }

    public boolean isCountLimited() {
        // True past 30 rounds, that is from a count of 31.
        return count > MAX_COUNT;
    }
}
