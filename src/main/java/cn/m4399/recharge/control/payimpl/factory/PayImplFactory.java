/*
 * Maps pay ids to the factories for their PayImpl, filled once in a static block. It holds fixed
 * ids for Alipay, web, WeChat, QQ wallet, SMS and bank payments, plus every id in
 * PayCONST.MCARD_ARRAY for card payment. create looks up the factory and has it build the
 * implementation for the activity and pay id.
 */
package cn.m4399.recharge.control.payimpl.factory;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import cn.m4399.recharge.control.payimpl.AlipayPayment;
import cn.m4399.recharge.control.payimpl.BankPayment;
import cn.m4399.recharge.control.payimpl.CardPayment;
import cn.m4399.recharge.control.payimpl.QQWalletPayment;
import cn.m4399.recharge.control.payimpl.WebPayment;
import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.payimpl.sms.SmsPayImpl;
import cn.m4399.recharge.control.payimpl.webpay.WechatPayImpl;
import cn.m4399.recharge.provider.PayCONST;

/**
 * The pay implementation of each pay id.
 */
public class PayImplFactory {
    private static final SparseArray<PayImpl.PayImplFactory> factories = new SparseArray<PayImpl.PayImplFactory>();

    static {
        factories.put(69, new AlipayPayment.Factory());
        factories.put(71, new WebPayment.Factory());
        factories.put(77, new WechatPayImpl.WechatPayFactory());
        factories.put(78, new QQWalletPayment.Factory());
        factories.put(79, new SmsPayImpl.Factory());
        factories.put(80, new SmsPayImpl.Factory());
        factories.put(710, new BankPayment.Factory());
        // Card ids are put after the fixed ids, so a card id equal to a fixed one would replace
        // that entry.
        for (int id : PayCONST.MCARD_ARRAY) {
            factories.put(id, new CardPayment.Factory());
        }
    }

    public static PayImpl create(FragmentActivity activity, int payId) {
        // SMS_EXTENTION uses the factory stored at 79, but the factory still receives the original
        // pay id. An id with no factory returns null, so callers have to check for it.
        PayImpl.PayImplFactory factory = payId == PayCONST.SMS_EXTENTION ? factories.get(79) : factories.get(payId);
        return factory == null ? null : factory.create(activity, payId);
    }
}
