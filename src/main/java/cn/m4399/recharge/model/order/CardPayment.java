/*
 * Card payment data: it builds on an existing PaymentData through super(order) and adds the card
 * serial and password, both fixed at construction.
 */
package cn.m4399.recharge.model.order;

public class CardPayment extends PaymentData {
    private final String serial;
    private final String password;

    public CardPayment(PaymentData order, String serial, String password) {
        super(order);
        this.serial = serial;
        this.password = password;
    }

    public String getSerial() {
        return serial;
    }

    public String getPassword() {
        return password;
    }
}
