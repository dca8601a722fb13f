/*
 * Builds a modal dialog from a named resource layout that shows a title and a block of usage text.
 * The constructor inflates the layout and wires the close button, and callers then fill in the
 * text through setTitle and setMessage.
 */
package cn.m4399.recharge.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * 使用说明窗口，显示充值窗口的使用说明
 */
public class InstructionDialog extends Dialog {

    public InstructionDialog(Context context) {
        super(context, FtnnRes.RStyle("m4399DialogStyle"));

        setContentView(FtnnRes.RLayout("m4399_rec_dialog_instruction"));
        setCanceledOnTouchOutside(false);

        bindCloseButton();
    }

    /**
     * 设置关闭按钮
     */
    private void bindCloseButton() {
        // There is no null check, so the layout must contain this button. With outside touches
        // disabled, it is the dialog's own way to close.
        Button close = (Button) findViewById(FtnnRes.RId("ins_close"));
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title 标题文本
     */
    public void setTitle(String title) {
        // This sets the layout's own title view rather than the window title. If that view is
        // absent, the call does nothing.
        TextView titleView = (TextView) findViewById(FtnnRes.RId("int_title"));
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置使用说明
     *
     * @param message 使用说明文本
     */
    public void setMessage(String message) {
        TextView instruction = (TextView) findViewById(FtnnRes.RId("instruction"));
        if (instruction != null) {
            instruction.setText(message);
        }
    }

}
