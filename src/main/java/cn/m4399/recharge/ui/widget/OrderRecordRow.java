/*
 * Shows one recharge record as a row of pay time, shortened order id and state, and lets a long
 * press copy the full order id. The record constructor stores the record, fills the text views
 * through bindRecordViews and formatRecordTime, then registers the long-click listener; the XML
 * constructor only inflates the layout. A long press opens a dialog holding a RecordEditorView
 * whose paste callback copies the id, closes the dialog and shows a toast.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.RechargeRecord;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.FtnnTimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值记录行
 */
public class OrderRecordRow extends LinearLayout {
    /**
     * One day in milliseconds, 86,400,000, used to bound the today and yesterday ranges in
     * formatRecordTime.
     */
    private long dayMillis = 1000 * 60 * 60 * 24;

    /**
     * Set only by the record constructor; binding and clipboard code dereference it without a null
     * check.
     */
    RechargeRecord orderRecord;

    /**
     * XML 实例化
     */
    public OrderRecordRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(FtnnRes.RLayout("m4399_rec_item_record_row"), this);
    }

    public OrderRecordRow(Context context, RechargeRecord rechargeOrder) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(FtnnRes.RLayout("m4399_rec_item_record_row"), this);

        orderRecord = rechargeOrder;
        bindRecordViews();
        setOnLongClickListener(longClickListener);
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when the record constructor registers it.
     */
    @SuppressLint("NewApi")
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // A new editor view and dialog are built on each long press; the dialog is final so
            // the anonymous callbacks can dismiss it.
            RecordEditorView pasteView = new RecordEditorView(getContext());
            final BaseDialog dialog = new BaseDialog.Builder(getContext()).setStyleRes(FtnnRes
                    .RStyle("m4399WhiteDialogStyle")).setContentView(pasteView).setCancelable(
                    true).create();
            pasteView.setListener(new RecordEditorView.PasteListener() {

                @Override
                public void onPaste() {
                    //复制订单到剪贴板
                    ClipboardManager clip = (ClipboardManager) getContext().getSystemService
                            (Context.CLIPBOARD_SERVICE);
                    // If no clipboard service is returned, nothing is copied, the dialog stays
                    // open and no toast appears.
                    if (clip != null) {
                        // ClipData with a label is used from Honeycomb on; older releases use the
                        // plain-text setter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ClipData clipData = ClipData.newPlainText(getResString("m4399_rec_record_editor_paste_label"),
                                    orderRecord.getOrderId());
                            clip.setPrimaryClip(clipData);
                        } else {
                            clip.setText(orderRecord.getOrderId());
                        }
                        dialog.dismiss();
                        Toast.makeText(getContext(), getResString("m4399_rec_record_editor_operation_result"), Toast
                                .LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {
                    //取消
                    dialog.dismiss();
                }
            });

            dialog.show();
            return false;
        }
    };

    private void bindRecordViews() {
        TextView tvTime, tvOrder, tvState;

        if ((tvTime = ((TextView) this.findViewById(FtnnRes.RId("tv_record_ptime")))) != null) {
            tvTime.setText(formatRecordTime());
        }
        if ((tvOrder = ((TextView) this.findViewById(FtnnRes.RId("tv_record_porder")))) != null) {
            // Shows the twelve characters at indexes 6 through 17, so an id shorter than 18
            // characters throws; for a 20-character id the first six and last two are hidden.
            tvOrder.setText(orderRecord.getOrderId().substring(6, 18));
        }
        if ((tvState = ((TextView) this.findViewById(FtnnRes.RId("tv_record_pstate")))) != null) {
            tvState.setText(orderRecord.getState().toString());
            // Only failed orders turn red; other states keep the layout's text colour.
            if (orderRecord.getState() == OrderState.FAILED)
                tvState.setTextColor(Color.RED);
        }
        return;
    }

    /**
     * 格式化充值时间
     *
     * @return 格式化后的时间
     */
    private String formatRecordTime() {
        long todayZeroMs = FtnnTimeUtils.getDayStartMs();
        long payTimeMs = orderRecord.getPayTime();

        String format;

        // Buckets relative to today's start T: at or after T plus one day uses the after-today
        // pattern, [T, T plus a day) today, [T minus a day, T) yesterday, anything earlier the
        // older pattern; a pay time one hour before T gets the yesterday pattern.
        if (payTimeMs >= todayZeroMs + dayMillis) {
            format = getResString("m4399_rec_time_formatter_after_today");
        } else if (payTimeMs < todayZeroMs + dayMillis && payTimeMs >= todayZeroMs) {
            format = getResString("m4399_rec_time_formatter_today");
        } else if (payTimeMs < todayZeroMs && payTimeMs >= todayZeroMs - dayMillis) {
            format = getResString("m4399_rec_time_formatter_yestoday");
        } else {
            format = getResString("m4399_rec_time_formatter_before_yestorday");
        }

        // The chosen pattern comes from string resources and is applied in the Chinese locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

        return sdf.format(new Date(orderRecord.getPayTime()));
    }

    final String getResString(String str) {
        return FtnnRes.RStringStr(str);
    }
}
