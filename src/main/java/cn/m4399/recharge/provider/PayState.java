/*
 * Keeps the chosen pay ids and the last card-type pay id in static fields. They are mirrored to a
 * private SharedPreferences file as a comma-joined string and an int. refresh reloads them from
 * the file and commit writes them back; AppContext must hold a context before either runs.
 */
package cn.m4399.recharge.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user chose (last one last; one is dropped once a payment by it succeeds) and the last card type,
 * kept across starts.
 */
public class PayState {
    private static final List<Integer> pending = new ArrayList<Integer>();
    private static int lastCardType;
    private static boolean finished = true;
    private static boolean limited;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("m4399_rec_pay_state", Context.MODE_PRIVATE);
    }

    public static void refresh() {
        // Reloading replaces the in-memory list; empty pieces are skipped, so a missing key gives
        // an empty list.
        pending.clear();
        for (String id : prefs().getString("pending", "").split(",")) {
            if (!id.isEmpty()) pending.add(Integer.valueOf(id));
        }
        lastCardType = prefs().getInt("card", 0);
    }

    public static void commit() {
        StringBuilder ids = new StringBuilder();
        for (Integer id : pending) ids.append(ids.length() == 0 ? "" : ",").append(id);
        prefs().edit().putString("pending", ids.toString()).putInt("card", lastCardType).apply();
    }

    public static void setPayId(int payId) {
        // Removing before adding keeps each id only once and moves it to the end: [72, 79]
        // followed by setPayId(72) gives [79, 72].
        pending.remove(Integer.valueOf(payId));
        pending.add(payId);
        if (PayCONST.MCARD_SET.contains(payId)) lastCardType = payId;
        commit();
    }

    public static void removePending(int payId) {
        // Only the in-memory list changes here; the file keeps the id until the next commit.
        pending.remove(Integer.valueOf(payId));
    }

    public static int getState() {
        // Reads the file first, so in-memory changes not yet committed are discarded.
        refresh();
        return pending.isEmpty() ? 0 : 1;
    }

    public static int getPayId() {
        // Falls back to 67 when nothing is pending; otherwise returns the most recently chosen id.
        return pending.isEmpty() ? 67 : pending.get(pending.size() - 1);
    }

    public static int getRecordCount() {
        return pending.size();
    }

    public static int getLastCardType() {
        return lastCardType;
    }

    public static boolean isLimited() {
        return limited;
    }

    public static void setFinished(boolean isFinished) {
        finished = isFinished;
    }

    public static boolean isFinished() {
        return finished;
    }
}
