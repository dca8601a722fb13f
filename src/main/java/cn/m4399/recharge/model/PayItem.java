package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the main channel grid; it pays with the first usable of its pay ids.
 */
public class PayItem {
    public boolean hidden;
    public String icon;
    public String name;
    public String message;
    public final List<Integer> payIds = new ArrayList<Integer>();

    public boolean isMessageType() {
        return !StringUtils.isEmpty(message);
    }

    @Override
    public String toString() {
        return "PayItem{name=" + name + ", payIds=" + payIds + ", message=" + message + "}";
    }
}
