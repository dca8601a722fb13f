package com.lanreLio;

import android.content.Context;

import java.util.HashMap;

public class PayParams {
    private Context context;
    private int payId;
    private int payPrice;
    private String payDesc;
    private int payTimes = 1;
    private BasePayAgent payAgent;
    private String reason;
    private int payResult = -1;
    private String userdata = "";

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getPayId() {
        return payId;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getPayTimes() {
        return payTimes;
    }

    public void setPayTimes(int payTimes) {
        this.payTimes = payTimes;
    }

    public BasePayAgent getPayAgent() {
        return payAgent;
    }

    public void setPayAgent(BasePayAgent payAgent) {
        this.payAgent = payAgent;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public String getUserdata() {
        return userdata;
    }

    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    public static HashMap<String, String> PayParams2HashMap(PayParams params) {
        // With id 4, price 100, no agent and no result set, the map holds id "4", price "100",
        // payType "0" and result "-1".
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(params.getPayId()));
        map.put("price", String.valueOf(params.getPayPrice()));
        // String.valueOf turns a null desc or reason into the text "null" rather than leaving the
        // key out.
        map.put("desc", String.valueOf(params.getPayDesc()));
        // Without an agent payType is "0"; otherwise it is the agent's getPayType value.
        map.put("payType", params.getPayAgent() == null ? "0" : String.valueOf(params.getPayAgent().getPayType()));
        map.put("result", String.valueOf(params.getPayResult()));
        map.put("reason", String.valueOf(params.getReason()));
        // userdata starts as "", so it maps to an empty string unless set otherwise.
        map.put("userdata", String.valueOf(params.getUserdata()));
        return map;
    }
}
