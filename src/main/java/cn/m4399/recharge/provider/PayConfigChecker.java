/*
 * Keeps the last pay config checked in a static field and turns its channels into grid items for
 * an amount. checkConfig must run first, and loadPayItems also reads the available flags in
 * OrderProvider, so setCurrentAmount needs to have run for the same amount.
 */
package cn.m4399.recharge.provider;

import android.util.SparseArray;

import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayItem;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Builds the main grid from the pay config: each channel with an icon is an item, paying with its "ids".
 */
public class PayConfigChecker {
    private static JSONObject config = new JSONObject();

    public boolean checkConfig(JSONObject configs) {
        // The config is stored even when no channel qualifies, in which case loadPayItems then
        // returns an empty array.
        config = configs;
        Iterator<String> it = configs.keys();
        while (it.hasNext()) {
            JSONObject channel = configs.optJSONObject(it.next());
            if (channel != null && channel.has("ico_url")) return true;
        }
        return false;
    }

    public static SparseArray<PayItem> loadPayItems(String amount) {
        SparseArray<PayItem> items = new SparseArray<PayItem>();
        Iterator<String> it = config.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject channel = config.optJSONObject(key);
            if (channel == null || !channel.has("ico_url")) continue;
            PayItem item = new PayItem();
            item.name = channel.optString("name");
            item.icon = channel.optString("ico_url");
            item.message = channel.optString("message");
            item.hidden = channel.optInt("hidden") == 1;
            // A non-empty message makes the item usable whatever its orders say.
            boolean usable = item.isMessageType();
            // Without "ids", the channel's own key is its single pay id. For example, key "5" with
            // ids "72, 73" gives payIds [72, 73], and the item is kept under key 5 if order 73 is
            // available.
            for (String id : channel.optString("ids", key).split(",")) {
                item.payIds.add(Integer.parseInt(id.trim()));
                Order order = OrderProvider.getOrder(Integer.parseInt(id.trim()));
                usable |= order != null && order.available;
            }
            if (usable) items.put(Integer.parseInt(key), item);
        }
        return items;
    }
}
