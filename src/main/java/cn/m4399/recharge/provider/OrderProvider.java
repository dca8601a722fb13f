/*
 * Parses the pay config into one Order per numeric key, in a static map shared by all instances,
 * and recomputes each order's available flag for an amount. parseConfig must run before getOrder
 * or setCurrentAmount can see any orders.
 */
package cn.m4399.recharge.provider;

import android.util.SparseArray;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.Order;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The channels of the pay config, by pay id.
 */
public class OrderProvider {
    private static final SparseArray<Order> orders = new SparseArray<Order>();

    public boolean parseConfig(JSONObject configs) {
        // Clearing first means a new config fully replaces the old one instead of merging with it.
        orders.clear();
        Iterator<String> it = configs.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject config = configs.optJSONObject(key);
            if (config != null) {
                orders.put(Integer.parseInt(key), new Order(Integer.parseInt(key), config));
            }
        }
        // False when no key held a JSON object, for example when the config is empty.
        return orders.size() > 0;
    }

    public static Order getOrder(int payId) {
        return orders.get(payId);
    }

    public static void setCurrentAmount(String amount) {
        // The setting is read once per call, so every order is judged under the same rule.
        boolean excess = RechargeSettings.getSettings().isSupportExcess();
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.valueAt(i);
            order.available = excess ? order.isAvailableWithExcess(amount) : order.isAvailable(amount);
        }
    }
}
