/*
 * Shows messages through one shared Toast whose text is replaced on each call. A static Handler
 * posts a cancel Runnable that hides the toast after a caller-chosen delay in milliseconds.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    private static Handler mHandler = new Handler();

    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    static Toast toast;

    public static void showToast(Context context, String msg, int duration) {
        // Removing the pending cancel first stops an earlier call's timer from hiding the new
        // message early.
        mHandler.removeCallbacks(dismissRunnable);
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        mHandler.postDelayed(dismissRunnable, duration);
        toast.show();
    }

    public static void showResToast(Context context, int strId, int duration) {
        String msg = context.getResources().getString(strId);
        showToast(context, msg, duration);
    }
}
