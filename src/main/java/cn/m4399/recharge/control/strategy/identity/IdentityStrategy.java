package cn.m4399.recharge.control.strategy.identity;

import cn.m4399.recharge.model.RoleInfo;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * The paying identity: the uid the pay server gave this device.
 */
public class IdentityStrategy {
    public static RoleInfo getInstance() {
        String uid = PaymentData.getInstance().getUid();
        return new RoleInfo(StringUtils.isEmpty(uid) ? null : FtnnRes.RStringStr("m4399_rec_identity", uid));
    }
}
