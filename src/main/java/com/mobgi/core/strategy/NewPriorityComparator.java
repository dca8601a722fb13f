/*
 * Orders block configs by index, lowest first. Integer.compare cannot overflow the way subtraction
 * could, and equal indexes keep their order under Collections.sort.
 */
package com.mobgi.core.strategy;

import com.mobgi.core.bean.AggregationConfigBean;

import java.util.Comparator;

public class NewPriorityComparator implements Comparator<AggregationConfigBean.BlockConfig> {
    @Override
    public int compare(AggregationConfigBean.BlockConfig a, AggregationConfigBean.BlockConfig b) {
        return Integer.compare(a.index, b.index);
    }
}
