/*
 * Groups of pay ids used by other code; MCARD_SET is the same Set object as CARD_SET, and
 * MCARD_ARRAY lists those ids in a fixed order.
 */
package cn.m4399.recharge.provider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PayCONST {
    public static final Set<Integer> SMS_SET = new HashSet<Integer>(Arrays.asList(79, 80));
    public static final int[] MCARD_ARRAY = {72, 73, 74, 75, 222};
    public static final Set<Integer> CARD_SET = new HashSet<Integer>(Arrays.asList(72, 73, 74, 75, 222));
    public static final Set<Integer> MCARD_SET = CARD_SET;
    public static int SMS_EXTENTION = -1;
}
