/*
 * Shows a refresh-order label and icon that lock for five seconds after a refresh and count down
 * before becoming usable again. The caller marks a refresh with setRefreshing(true) and then calls
 * setEnabled(false). That starts a Handler loop that reposts itself every second, updates the
 * label through showRemainTime, and finally re-enables the area via setEnabled(true) and
 * showRefreshLabel. setEnabled and the Handler share the counter tickCount.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * 用于刷新订单的控件，控制刷新订单区域显示状态，包括更改文本显示的时间，设置按钮的可用性
 */
public class RefreshOrderArea extends LinearLayout {
    private TextView refreshText;
    private ImageView refreshIcon;

    private boolean refreshing;

    public RefreshOrderArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(FtnnRes.RLayout("m4399_rec_area_order_refresh"), this);

        refreshText = (TextView) findViewById(FtnnRes.RId("tv_order_refresh"));
        refreshIcon = (ImageView) findViewById(FtnnRes.RId("iv_order_refresh_circle"));

        refreshing = false;

        refreshText.setEnabled(false);// 默认不可用
        refreshIcon.setEnabled(false);
    }


    /**
     * Counts the seconds already elapsed in the current wait, from 0 up to 5.
     */
    int tickCount = 0;

    /**
     * 设置是否可用，同时设置文本和图标的可用性。
     * 若正处于刷新且设为不可用，则开始倒计时显示剩余等待时间。
     *
     * @param enabled true: 可用 false：不可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        refreshText.setEnabled(enabled);
        refreshIcon.setEnabled(enabled);

        // Only a disable while refreshing starts the countdown; any other call just toggles the
        // views. Resetting to 0 restarts the wait at five seconds.
        if (refreshing && !enabled) {
            tickCount = 0;
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Runs on the thread that created the view. Trace: the first message shows 5 at once, then 4,
     * 3, 2 and 1 a second apart. The sixth message, five seconds in, finds tickCount at 5, then
     * enables the area and restores the label. That setEnabled(true) call cannot restart the loop
     * because enabled is true.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (tickCount < 5) {   //刷新一次后，应等待5秒才能再次刷新，在按钮显示等待时间
                    showRemainTime(5 - tickCount);
                    tickCount++;
                    mHandler.sendEmptyMessageDelayed(0, 1000);//间隔1秒发送Message
                } else {
                    tickCount = 5;
                    setEnabled(true);
                    showRefreshLabel();
                }
            }
            return false;
        }
    });

    public void setRefreshing(boolean isRefreshing) {
        this.refreshing = isRefreshing;
    }

    /**
     * 显示刷新等待时间
     *
     * @param remain 剩余等待秒数
     */
    final void showRemainTime(int remain) {
        String formatter = FtnnRes.RStringStr("m4399_rec_refresh_remain_time");
        refreshText.setText(String.format(formatter, remain));
        refreshText.setEnabled(false);
        refreshIcon.setEnabled(false);
    }

    /**
     * 显示刷新按钮
     */
    final void showRefreshLabel() {
        String refresh = FtnnRes.RStringStr("m4399_rec_refresh");
        refreshText.setText(refresh);
        refreshText.setEnabled(true);
        refreshIcon.setEnabled(true);
    }
}
