/*
 * Holds one pay channel's config parsed from JSON: display and limit strings in Channel,
 * pending-order texts in OrderRecord, a status and an expiry time. Missing strings become empty,
 * timeout and inquiry_seconds default to 60, status defaults to 1 and expire to 0. Each
 * availability check builds an AmountLimit from channel.limits. isAvailable needs the amount
 * accepted exactly, while the excess variant only needs it not above the max. The public available
 * flag is not set in this class.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.StringUtils;

import org.json.JSONObject;

/**
 * Config of one pay channel, parsed from the pay config.
 */
public class Order {
    public static class Channel {
        public String name, title, unit, hotline, notice, limits, recommendSums, cardTypes;
        public String instruction, instructionTitle, instructionLabel, warmTip;
        public int timeout, inquirySeconds;
    }

    public static class OrderRecord {
        public String pendingMessage, smsContent;
    }

    public final int id;
    public final Channel channel = new Channel();
    public final OrderRecord orderRecord = new OrderRecord();
    public boolean available;
    private final int status;
    private final long expire;

    public Order(int id, JSONObject json) {
        this.id = id;
        channel.name = json.optString("name");
        // title falls back to name when it is absent.
        channel.title = json.optString("title", channel.name);
        channel.unit = json.optString("unit");
        channel.hotline = json.optString("hotline");
        channel.notice = json.optString("notice");
        channel.limits = json.optString("limits");
        channel.recommendSums = json.optString("sums");
        channel.cardTypes = json.optString("card_types");
        channel.instruction = json.optString("instruction");
        channel.instructionTitle = json.optString("instruction_title");
        channel.instructionLabel = json.optString("instruction_label");
        channel.warmTip = json.optString("warm_tip");
        channel.timeout = json.optInt("timeout", 60);
        channel.inquirySeconds = json.optInt("inquiry_seconds", 60);
        orderRecord.pendingMessage = json.optString("pending_message");
        orderRecord.smsContent = json.optString("sms_content");
        status = json.optInt("status", 1);
        expire = json.optLong("expire", 0);
    }

    /**
     * expire is in seconds, so the current millis are divided by 1000; 0 or less never expires.
     * For example, expire 1000 counts as expired once the clock passes 1000 s after the epoch.
     */
    public boolean isExpired() {
        return expire > 0 && System.currentTimeMillis() / 1000 > expire;
    }

    public boolean isDisabled() {
        // Only status 0 disables the channel; the default of 1, or any other value, leaves it
        // enabled.
        return status == 0;
    }

    public boolean isAvailable(String amount) {
        return !isDisabled() && new AmountLimit(channel.limits).contains(StringUtils.str2Int(amount, -1));
    }

    /**
     * Only the upper bound counts: with limits "10,20,50", the amount 30 passes here, though
     * isAvailable rejects it.
     */
    public boolean isAvailableWithExcess(String amount) {
        return !isDisabled() && new AmountLimit(channel.limits).getMax() >= StringUtils.str2Int(amount, -1);
    }

    public boolean checkMultiCardMiss(String amount) {
        return isAvailableWithExcess(amount);
    }

    public boolean checkMultiCardUnsup(String amount) {
        return isAvailable(amount);
    }

    public boolean hasNotice() {
        return !StringUtils.isEmpty(channel.notice);
    }

    public boolean hasPendingOrder() {
        return !StringUtils.isEmpty(orderRecord.pendingMessage);
    }

    @Override
    public String toString() {
        return "Order{id=" + id + ", name=" + channel.name + ", limits=" + channel.limits + ", available=" + available + "}";
    }
}
