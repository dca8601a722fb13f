package cn.m4399.recharge.provider.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.RechargeOrder2;
import cn.m4399.recharge.provider.AppContext;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.network.HttpStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stored order records (pay history and inquiry jobs), newest first, kept for the porder life time.
 */
public class OrderManager {
    private static OrderManager instance;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("m4399_rec_orders", Context.MODE_PRIVATE);
    }

    public synchronized void save(RechargeOrder2 order) {
        try {
            prefs().edit().putString(order.getOrderId(), order.toJson().toString()).apply();
        } catch (Exception e) {
            FtnnLog.e("save order failed: " + e);
        }
    }

    public synchronized void update(RechargeOrder2 order) {
        if (prefs().contains(order.getOrderId())) save(order);
    }

    public synchronized void delete(String porder) {
        prefs().edit().remove(porder).apply();
    }

    public synchronized void updateStatus(String orderId, int notifyStatus) {
        String json = prefs().getString(orderId, null);
        try {
            if (json != null) prefs().edit().putString(orderId, new JSONObject(json).put("notify", notifyStatus).toString()).apply();
        } catch (Exception e) {
            FtnnLog.e("update order failed: " + e);
        }
    }

    public synchronized RechargeOrder2[] getOrders() {
        List<RechargeOrder2> orders = new ArrayList<RechargeOrder2>();
        long oldest = System.currentTimeMillis() - RechargeSettings.getSettings().getPorderLifeTime();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                RechargeOrder2 order = RechargeOrder2.fromJson(new JSONObject((String) entry.getValue()));
                if (order.getPayTime() < oldest) {
                    delete(entry.getKey());
                } else {
                    orders.add(order);
                }
            } catch (Exception e) {
                delete(entry.getKey());
            }
        }
        java.util.Collections.sort(orders, (a, b) -> Long.compare(b.getPayTime(), a.getPayTime()));
        return orders.toArray(new RechargeOrder2[0]);
    }

    public RechargeOrder2[] getOrdersByState(OrderState state) {
        List<RechargeOrder2> orders = new ArrayList<RechargeOrder2>();
        for (RechargeOrder2 order : getOrders()) {
            if (order.getState() == state) orders.add(order);
        }
        return orders.toArray(new RechargeOrder2[0]);
    }

    /**
     * Asks the server for the state of every processing order.
     */
    public void queryAll(final OrderListener listener) {
        listener.showRefreshing();
        final Handler handler = new Handler(Looper.getMainLooper());
        final RechargeOrder2[] orders = getOrdersByState(OrderState.PROCESSING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int changed = 0;
                for (final RechargeOrder2 order : orders) {
                    JSONObject res = HttpStack.newHttpStack().performRequest(
                            "https://m.recharge-portal.example/pay/sdk_pay_notify.php?ac=display&porder=" + order.getOrderId());
                    if (res != null && "success".equals(res.optString("stat")) && "1".equals(res.optString("order_stat"))) {
                        order.setState(OrderState.SUCCESS);
                        changed++;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTransactions(order);
                            }
                        });
                    }
                }
                final int count = changed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTransactionFinished(count);
                    }
                });
            }
        }).start();
    }
}
