/*
 * Holds one shared purchase. setProductInfo fills it from the game's product map, pages change
 * money and subject on copies, and orders and records are built from its money, subject and mark.
 * getInstance creates the single instance lazily, without locking. The uid is read lazily from a
 * file on external storage, then from the app cache, and is kept once found.
 */
package cn.m4399.recharge.model.order;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.provider.AppContext;
import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.StringUtils;

import java.util.HashMap;

/**
 * The purchase in hand: the amount the game asks (fixed) and the money chosen on the pages.
 */
public class PaymentData {
    private static PaymentData instance;

    /**
     * amount is the sum the game asked for and stays fixed. money starts equal to it and may be
     * changed by a page.
     */
    private String amount = "0";
    private String money = "0";
    private String productName = "";
    private String subject = "";
    private String mark = "";
    private String extra = "";
    private String uid;

    public static PaymentData getInstance() {
        if (instance == null) {
            instance = new PaymentData();
        }
        return instance;
    }

    protected PaymentData() {
    }

    protected PaymentData(PaymentData other) {
        amount = other.amount;
        money = other.money;
        productName = other.productName;
        subject = other.subject;
        mark = other.mark;
        extra = other.extra;
        uid = other.uid;
    }

    /**
     * The purchase as a page starts it: a copy whose money the page may change.
     */
    public PaymentData getCurrent() {
        return copy();
    }

    public PaymentData copy() {
        return new PaymentData(this);
    }

    public void setProductInfo(HashMap<String, String> info) {
        amount = info.get("je");
        // Money and subject start as the game's amount and product name, and pages may change them
        // later through setMoney and setSubject.
        money = amount;
        productName = info.get("product_name");
        subject = productName;
        // With no mark given, one is made from "ftnn" and the current millisecond clock, so
        // purchases set up in different milliseconds get different marks.
        mark = StringUtils.isEmpty(info.get("mark")) ? "ftnn" + System.currentTimeMillis() : info.get("mark");
        extra = info.get("extra");
    }

    public String getAmount() {
        return amount;
    }

    public int getMinMoney() {
        // The amount as an int, with 0 passed to str2Int as the fallback: "6" gives 6.
        return StringUtils.str2Int(amount, 0);
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMark() {
        return mark;
    }

    public String getExtra() {
        return extra;
    }

    public String getUid() {
        if (uid == null) {
            // A uid from the external file wins, and the cache file is read only when that gives
            // null. A null from both is tried again on the next call.
            uid = FtnnIOUtils.readFile(FtnnIOUtils.getExternalFile(".ftnncuid"));
            if (uid == null) uid = FtnnIOUtils.readFile(FtnnIOUtils.getCacheFile(AppContext.getContext(), ".ftnncuid"));
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public RechargeOrder createRechargeOrder(int payId, String porder) {
        return new RechargeOrder(payId, porder, money, subject, mark);
    }

    public RechargeRecord createRechargeRecord(int payId, String porder) {
        // A new record has no token, is stamped with the current time and starts as PROCESSING, so
        // it counts as unsolved.
        return new RechargeRecord(createRechargeOrder(payId, porder), null, System.currentTimeMillis(), OrderState.PROCESSING);
    }
}
