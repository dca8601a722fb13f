/*
 * Parses a channel's limits spec once and answers whether an amount fits. A spec containing "-"
 * sets min and max and leaves sums null. Any other spec becomes sorted fixed sums, with min and
 * max set to its ends. An empty spec keeps the 1–50000 range.
 */
package cn.m4399.recharge.model;

import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Amounts a channel accepts: a range "min-max" (default 1-50000) or fixed sums "10,20,50".
 */
public class AmountLimit {
    private int[] sums;
    private int min = 1, max = 50000;

    public AmountLimit(String spec) {
        if (StringUtils.isEmpty(spec)) return;
        if (spec.contains("-")) {
            String[] range = spec.split("-");
            // For example, "5-200" gives min 5 and max 200; a part that does not parse keeps its
            // default.
            min = StringUtils.str2Int(range[0], min);
            max = StringUtils.str2Int(range[1], max);
            return;
        }
        String[] parts = spec.split(",");
        sums = new int[parts.length];
        // Parts that do not parse become 0; "50,10,20" sorts to [10, 20, 50], so min is 10 and max
        // is 50.
        for (int i = 0; i < parts.length; i++) sums[i] = StringUtils.str2Int(parts[i], 0);
        java.util.Arrays.sort(sums);
        min = sums[0];
        max = sums[sums.length - 1];
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public boolean isDefaultRange() {
        return sums == null;
    }

    public boolean contains(int amount) {
        if (sums == null) return amount >= min && amount <= max;
        // binarySearch depends on the sort done in the constructor; with [10, 20, 50], 20 fits and
        // 30 does not.
        return java.util.Arrays.binarySearch(sums, amount) >= 0;
    }

    /**
     * Returns the smallest fixed sum at or above amount, e.g. 15 gives 20 with [10, 20, 50], or -1
     * if every sum is smaller. It walks sums, so it needs a fixed-sum spec.
     */
    public int adaptMin(int amount) {
        for (int sum : sums) {
            if (sum >= amount) return sum;
        }
        return -1;
    }

    public int adaptMax(int amount) {
        // Returns max when it covers amount, else -1.
        return max >= amount ? max : -1;
    }
}
