/*
 * Provides one shared formatter for goods names. It reads the product name from PaymentData on
 * every call, so later changes are seen. When that name is empty, it uses the amount followed by
 * the yuan unit string.
 */
package cn.m4399.recharge.control.strategy.goods;

import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Names the goods of a payment: the game's product name, else the sum paid.
 */
public class GoodsNameStrategy {
    public interface SubjectFormatter {
        String getGoodsName(String money);
    }

    private static final SubjectFormatter formatter = new SubjectFormatter() {
        @Override
        public String getGoodsName(String money) {
            String product = PaymentData.getInstance().getProductName();
            return StringUtils.isEmpty(product) ? money + FtnnRes.RStringStr("m4399_rec_unit_yuan") : product;
        }
    };

    public static SubjectFormatter getInstance() {
        return formatter;
    }
}
