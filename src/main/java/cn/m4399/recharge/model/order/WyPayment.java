/*
 * Payment data built from an existing PaymentData plus a bank code that is set later and read back
 * through getPayBank.
 */
package cn.m4399.recharge.model.order;

public class WyPayment extends PaymentData {
    private String bankCode;

    public WyPayment(PaymentData order) {
        super(order);
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getPayBank() {
        return bankCode;
    }
}
