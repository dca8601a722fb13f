/*
 * Non-cancelable confirmation dialog whose style, layout and buttons are looked up by name through
 * FtnnRes; callers supply both button listeners.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * 放弃查询确认窗口
 */
public class AbandonDialog extends Dialog {

    public AbandonDialog(Activity activity) {
        super(activity, FtnnRes.RStyle("m4399InquiryAlertDialogStyle"));
        setContentView(FtnnRes.RLayout("m4399_rec_dialog_inquiry_alert"));
        // The back key and outside taps cannot close it, and nothing in this class dismisses it,
        // so the listeners have to.
        setCancelable(false);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(FtnnRes.RId("m4399_id_inquiry_btn_cancel")).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(FtnnRes.RId("m4399_id_inquiry_btn_continue")).setOnClickListener(listener);
    }
}
