/*
 * A parcelable value object for one payment outcome, holding an id, a numeric status code, a
 * user-facing message, a console message and warm tips. Three shared constants cover cancellation
 * and repeat-mark cases. A static table maps status codes to string resource names, and getMessage
 * resolves those names to text through FtnnRes. Parceling writes and reads the five fields in one
 * fixed order, and PayResultCreator rebuilds instances through the Parcel constructor.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * Payment result. A simple struct data.
 *
 */
public class PayResult implements Parcelable {
    /**
     * Android's Parcelable machinery reads this public static field to rebuild instances; it
     * delegates to PayResultCreator.
     */
    public static final Creator<PayResult> CREATOR = new PayResultCreator();
    /**
     * These constants are built during class initialization, so FtnnRes must already resolve
     * strings when PayResult is first loaded; code 6001 is the one the messages table maps to the
     * user-cancelled string.
     */
    public static final PayResult canceled = new PayResult(
            68, 6001,
            FtnnRes.RStringStr("m4399_rec_result_user_canclled"), null, null);
    public static final PayResult markRepeat = new PayResult(
            68, 5006,
            FtnnRes.RStringStr("m4399_rec_result_console_mark_repeat"), null,
            FtnnRes.RStringStr("m4399_rec_result_mark_repeat_warmtips"));
    /**
     * Shares its texts with markRepeat but carries code 5007, which has no entry in the messages
     * table.
     */
    public static final PayResult markRepeatLimit = new PayResult(
            68, 5007,
            FtnnRes.RStringStr("m4399_rec_result_console_mark_repeat"), null,
            FtnnRes.RStringStr("m4399_rec_result_mark_repeat_warmtips"));
    /**
     * Holds resource names, not display text; getMessage turns a name into text.
     */
    public static final SparseArray<String> messages;

    static {
        messages = new SparseArray<String>();
        messages.put(3002, "m4399_rec_result_no_network");
        messages.put(3003, "m4399_rec_result_faile_fetch_online_date");

        // a successful result
        messages.put(9000, "m4399_rec_result_success");
        // result to be confirmed
        messages.put(9001, "m4399_rec_result_on_process");
        messages.put(9002, "m4399_rec_result_order_submitted_tips");
        messages.put(3009, "m4399_rec_result_order_error");
        messages.put(4000, "m4399_rec_result_system_abnormal");
        messages.put(4001, "m4399_rec_result_error_data");
        // repeat marks
        messages.put(4002, "m4399_rec_result_mark_repeat");
        messages.put(5001, "m4399_rec_no_identity");
        messages.put(5002, "m4399_rec_abnormal_identity");
        // pay finished
        messages.put(5003, "m4399_rec_result_console_pay_success");
        messages.put(5004, "m4399_rec_result_console_pay_failed");
        messages.put(5005, "m4399_rec_result_console_sing_invalid");
        messages.put(5006, "m4399_rec_result_console_mark_repeat");
        // user canceled
        messages.put(6001, "m4399_rec_result_user_canclled");
        messages.put(6002, "m4399_rec_result_failed_pay");
        // fail to pay
        messages.put(7001, "m4399_rec_result_failed_pay_online");
        messages.put(7002, "m4399_rec_result_failed_exchange_youbi");
        messages.put(7003, "m4399_rec_result_miss_result");
        messages.put(7004, "m4399_rec_result_send_sms_failed");
        // unknown errors
        messages.put(7020, "m4399_rec_result_failed_unknown");
    }

    /**
     * Set to 68 by the no-arg constructor and by each shared constant.
     */
    private int id;
    private int code;
    // message displayed only to user, like error occurred
    private String msg;
    // extra message (like mark) for Console
    private String consoleMsg;
    // text displayed to user for notice
    private String warmTips;

    /**
     * Code -1 has no messages entry and fails isSuccess; the strings start empty rather than null.
     */
    public PayResult() {
        id = 68;
        code = -1;
        msg = "";
        consoleMsg = "";
        warmTips = "";
    }

    public PayResult(int id, int code, String msg, String consoleMsg,
                     String warmTips) {
        this.id = id;
        this.code = code;
        this.msg = msg;
        this.consoleMsg = consoleMsg;
        this.warmTips = warmTips;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, code, msg, consoleMsg,
     * warmTips. Changing one side without the other shifts every later field.
     */
    public PayResult(Parcel in) {
        id = in.readInt();
        code = in.readInt();
        msg = in.readString();
        consoleMsg = in.readString();
        warmTips = in.readString();
    }

    // 获得支付信息。
    public static String getMessage(int code) {
        // The lookup returns a resource name, which is then resolved. A code with no entry passes
        // null into FtnnRes.RStringStr, and only an exception from that call switches to the
        // unknown-failure text.
        String message = "";
        try {
            message = FtnnRes.RStringStr(messages.get(code));
        } catch (Exception e) {
            message = FtnnRes.RStringStr("m4399_rec_result_failed_unknown");
        }
        return message;
    }

    // 是否支付完成。
    public boolean isSuccess() {
        // Pending states count as complete here. For example, 9001 (on process) and 9002 (order
        // submitted) return true, as do 9000 and 5003, while 5004 or 6001 return false.
        boolean success = code == 9001 || code == 9002 || code == 9000
                || code == 5003;
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public String getConsoleMsg() {
        return consoleMsg;
    }

    public String getWarmTips() {
        return warmTips;
    }

    public void setWarmTips(String warmTips) {
        this.warmTips = warmTips;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints code before msg and id and leaves a trailing separator, so a no-arg instance
        // gives "Result: [-1, , 68, , , ]".
        sb.append("Result").append(": [")
                .append(code).append(", ")
                .append(msg).append(", ")
                .append(id).append(", ")
                .append(consoleMsg).append(", ")
                .append(warmTips).append(", ")
                .append("]");
        return sb.toString();
    }

    // for parcelable

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same order as the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(consoleMsg);
        dest.writeString(warmTips);
    }
}
