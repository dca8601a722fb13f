/*
 * Dialog that shows a phone number with two buttons; its style, layout and views are all resolved
 * by name through FtnnRes.
 */
package cn.m4399.recharge.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * 拨打客服电话确认窗口
 */
public class CallDialog extends Dialog {

    public CallDialog(Context context) {
        super(context, FtnnRes.RStyle("m4399DialogStyle"));
        // Views exist only after setContentView, so the setters below work on an already
        // constructed dialog.
        setContentView(FtnnRes.RLayout("m4399_rec_dialog_ask_phone"));
    }

    /**
     * The view named tel_number must be a TextView, or the cast throws.
     */
    public void setPhone(String phone) {
        ((TextView) findViewById(FtnnRes.RId("tel_number"))).setText(phone);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        findViewById(FtnnRes.RId("not_now")).setOnClickListener(listener);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        findViewById(FtnnRes.RId("call_now")).setOnClickListener(listener);
    }
}
