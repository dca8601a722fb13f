/*
 * Gives local midnight of today in epoch milliseconds by zeroing the time fields of a default-zone
 * calendar.
 */
package cn.m4399.recharge.utils.common;

import java.util.Calendar;

public class FtnnTimeUtils {
    public static long getDayStartMs() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
