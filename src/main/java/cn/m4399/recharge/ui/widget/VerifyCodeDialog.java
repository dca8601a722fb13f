/*
 * Shows a modal captcha dialog with an image, a text input, a status message and OK, refresh and
 * cancel buttons. The constructor inflates the layout, wires cancel to dismiss and keeps the input
 * field. The caller supplies the OK and refresh behaviour through listeners, sets the image with
 * setCodeImage and reads the typed code with getInputText.
 */
package cn.m4399.recharge.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * 验证码窗口
 */
public class VerifyCodeDialog extends Dialog {
    private EditText codeInput;

    public VerifyCodeDialog(Context context) {
        super(context, FtnnRes.RStyle("m4399DialogStyle"));

        setContentView(FtnnRes.RLayout("m4399_rec_dialog_id_verifiy"));
        setCanceledOnTouchOutside(false);

        bindCancelButton();
        codeInput = (EditText) findViewById(FtnnRes.RId("id_edittext"));
    }

    /**
     * 设置确定按钮的监听器
     *
     * @param listener 监听器
     */
    public void setOkListener(View.OnClickListener listener) {
        // The caller's listener replaces any previous one, and the dialog does not dismiss itself
        // on OK. If the button is missing, the call is ignored.
        Button ok = (Button) findViewById(FtnnRes.RId("id_ok"));
        if (ok != null) {
            ok.setOnClickListener(listener);
        }
    }

    /**
     * 设置取消按钮的监听器
     */
    private void bindCancelButton() {
        Button cancel = (Button) findViewById(FtnnRes.RId("id_cancel"));
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    public void setRefreshListener(View.OnClickListener listener) {
        Button refresh = (Button) findViewById(FtnnRes.RId("id_refresh"));
        if (refresh != null) {
            refresh.setOnClickListener(listener);
        }
    }

    public void setCodeImage(Bitmap codeImage) {
        ImageView ivCode;
        // A null bitmap leaves the current image in place.
        if (codeImage != null && (ivCode = ((ImageView) findViewById(FtnnRes.RId("id_code")))) != null)
            ivCode.setImageBitmap(codeImage);
    }

    public String getInputText() {
        // Assumes the layout contains the input field, and returns an empty string after
        // clearInput.
        return codeInput.getText().toString();
    }

    public void clearInput() {
        codeInput.setText("");
    }

    /**
     * 显示状态
     *
     * @param visibility 可见性常量
     */
    public void setMessageVisibility(int visibility) {
        TextView message;
        if ((message = (TextView) findViewById(FtnnRes.RId("id_message"))) != null)
            message.setVisibility(visibility);
    }

}
