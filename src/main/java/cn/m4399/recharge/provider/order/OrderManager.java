/*
 * Stores each order record as JSON in a private SharedPreferences file, keyed by order id.
 * getOrders deletes records older than the porder life time and entries that fail to parse, then
 * sorts the rest newest first. queryAll polls the server on a worker thread for each processing
 * order, marks paid ones SUCCESS, which setState saves, and reports to the listener on the main
 * thread. The storage methods lock on the instance.
 */
package cn.m4399.recharge.provider.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.RechargeRecord;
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

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("m4399_rec_orders", Context.MODE_PRIVATE);
    }

    public synchronized void save(RechargeRecord order) {
        try {
            // apply writes asynchronously. A record whose JSON fails to build is logged and not
            // stored.
            prefs().edit().putString(order.getOrderId(), order.toJson().toString()).apply();
        } catch (Exception e) {
            FtnnLog.e("save order failed: " + e);
        }
    }

    public synchronized void update(RechargeRecord order) {
        // Only rewrites an existing entry, so a state change on a record that was never saved does
        // not add it.
        if (prefs().contains(order.getOrderId())) save(order);
    }

    public synchronized void delete(String porder) {
        prefs().edit().remove(porder).apply();
    }

    public synchronized void updateStatus(String orderId, int notifyStatus) {
        String json = prefs().getString(orderId, null);
        try {
            // Adds a notify field to the stored JSON. toJson doesn't write it, so it lasts only
            // until the record is saved again.
            if (json != null) prefs().edit().putString(orderId, new JSONObject(json).put("notify", notifyStatus).toString()).apply();
        } catch (Exception e) {
            FtnnLog.e("update order failed: " + e);
        }
    }

    public synchronized RechargeRecord[] getOrders() {
        List<RechargeRecord> orders = new ArrayList<RechargeRecord>();
        // A record paid before now minus the life time is expired. With a one-day life time, a
        // record paid 25 hours ago is deleted.
        long oldest = System.currentTimeMillis() - RechargeSettings.getSettings().getPorderLifeTime();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                RechargeRecord order = RechargeRecord.fromJson(new JSONObject((String) entry.getValue()));
                if (order.getPayTime() < oldest) {
                    delete(entry.getKey());
                } else {
                    orders.add(order);
                }
            } catch (Exception e) {
                // A value that is not a string or not valid JSON is removed rather than kept.
                delete(entry.getKey());
            }
        }
        java.util.Collections.sort(orders, (a, b) -> Long.compare(b.getPayTime(), a.getPayTime()));
        return orders.toArray(new RechargeRecord[0]);
    }

    public RechargeRecord[] getOrdersByState(OrderState state) {
        List<RechargeRecord> orders = new ArrayList<RechargeRecord>();
        for (RechargeRecord order : getOrders()) {
            if (order.getState() == state) orders.add(order);
        }
        return orders.toArray(new RechargeRecord[0]);
    }

    /**
     * Asks the server for the state of every processing order.
     */
    public void queryAll(final OrderListener listener) {
        listener.showRefreshing();
        final Handler handler = new Handler(Looper.getMainLooper());
        // The orders are read once, here, so records saved after this point are not polled this
        // time.
        final RechargeRecord[] orders = getOrdersByState(OrderState.PROCESSING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int changed = 0;
                for (final RechargeRecord order : orders) {
                    JSONObject res = HttpStack.newHttpStack().performRequest(
                            "https://m.recharge-portal.example/pay/sdk_pay_notify.php?ac=display&porder=" + order.getOrderId());
                    // Only stat "success" together with order_stat "1" counts as paid. A null
                    // answer or any other value leaves the order as it was.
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
                // Posted after all order callbacks from the same thread, so it reaches the main
                // looper last.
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
