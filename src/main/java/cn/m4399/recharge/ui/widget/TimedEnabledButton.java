/*
 * Button that re-enables itself five seconds after being disabled, by posting a delayed message to
 * a handler whose callback calls setEnabled(true).
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 检测按钮在状态变为不可用后，一定时间后自动变为可用，至于需要几秒恢复，由数值 5000 决定
 */
public class TimedEnabledButton extends Button {

    public TimedEnabledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                setEnabled(true);
            }
            return false;
        }
    });

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (!enabled) {
            // Clearing any pending message first makes repeated disables restart the 5000 ms
            // countdown instead of re-enabling early.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }
}
