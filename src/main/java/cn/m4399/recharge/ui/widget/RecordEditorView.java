/*
 * Inflates the record editor layout and routes its paste and cancel button clicks to a
 * caller-supplied PasteListener; the buttons do nothing until setListener is called.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.m4399.recharge.utils.common.FtnnRes;

public class RecordEditorView extends LinearLayout {
    public RecordEditorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(FtnnRes.RLayout("m4399_rec_sec_record_editor"), this);
    }

    /**
     * Callbacks for the two buttons; the implementer decides whether either one closes the
     * surrounding dialog.
     */
    public interface PasteListener {
        void onPaste();

        void onCancel();
    }

    /**
     * A null listener, or a button missing from the layout, leaves that button without a handler;
     * calling again replaces the earlier handlers.
     */
    public void setListener(final PasteListener listener) {
        Button paste = (Button) findViewById(FtnnRes.RId("btn_paste"));
        if (paste != null && listener != null) {
            paste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPaste();
                }
            });
        }

        Button cancel = (Button) findViewById(FtnnRes.RId("btn_cancel"));
        if (cancel != null && listener != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                }
            });
        }
    }
}
