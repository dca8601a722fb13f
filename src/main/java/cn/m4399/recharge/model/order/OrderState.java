/*
 * Order states as stored with the records, each with a numeric id and a string resource key that
 * toString resolves.
 */
package cn.m4399.recharge.model.order;

import cn.m4399.recharge.utils.common.FtnnRes;

public enum OrderState {
    SUCCESS(1, "m4399_rec_refresh_pay_state_success"),
    PROCESSING(2, "m4399_rec_refresh_pay_state_processing"),
    FAILED(3, "m4399_rec_refresh_pay_state_failed");

    private final int id;
    private final String label;

    OrderState(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Unknown ids fall back to PROCESSING, so a record with a bad state, or 0 from a missing
     * field, stays unsolved.
     */
    public static OrderState valueOf(int id) {
        for (OrderState state : values()) {
            if (state.id == id) return state;
        }
        return PROCESSING;
    }

    public int getId() {
        return id;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }

    @Override
    public String toString() {
        return FtnnRes.RStringStr(label);
    }
}
