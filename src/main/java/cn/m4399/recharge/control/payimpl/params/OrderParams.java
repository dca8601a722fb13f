/*
 * Builds the request params for creating an order: the pay id, the payment's money, mark, subject,
 * extra and uid, the game key and game union from RechargeSettings, and AppContext's device info.
 * It only assembles the params; sending them is left to the caller.
 */
package cn.m4399.recharge.control.payimpl.params;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.AppContext;

public class OrderParams {
    public static RequestParams build(String payId, PaymentData order) {
        RechargeSettings settings = RechargeSettings.getSettings();
        RequestParams params = new RequestParams();
        params.put("pay_id", payId);
        params.put("money", order.getMoney());
        params.put("mark", order.getMark());
        params.put("subject", order.getSubject());
        params.put("extra", order.getExtra());
        params.put("uid", order.getUid());
        params.put("gamekey", settings.getGameKey());
        params.put("game_union", settings.getGameUnion());
        params.put("device", AppContext.getInstance().getDeviceInfo());
        return params;
    }
}
