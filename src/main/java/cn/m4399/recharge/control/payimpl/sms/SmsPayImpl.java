/*
 * Pays by SMS. When the server order arrives, onOrderCreated registers a receiver for the sent
 * broadcast, shows a progress dialog and texts the order message to the returned number. Handler
 * messages keep the outcome on the handler thread: message 1 carries the sent status, message 3
 * polls once a second up to MAX_RETRY times, and message 2 opens the SMS timer page. Status 4
 * schedules the timer page after 100 ms; other statuses, timeout (5) and send exception (6) end
 * with a PayResult through onPayFinished.
 */
package cn.m4399.recharge.control.payimpl.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.telephony.SmsManager;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.control.payimpl.base.OrderPayImpl;
import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.utils.common.FtnnLog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SmsPayImpl extends OrderPayImpl {
    /**
     * Creates this implementation for a given activity and purchase id.
     */
    public static class Factory implements PayImplFactory {
        @Override
        public PayImpl create(FragmentActivity act, int purchaseId) {
            return new SmsPayImpl(act, purchaseId);
        }
    }

    /**
     * Number of one-second checks before the sending is treated as timed out.
     */
    private static final int MAX_RETRY = 10;
    private BroadcastReceiver sentReceiver;
    private PendingIntent sentIntent;
    ProgressDialog progressDialog;

    int retryCount = 0;
    boolean smsSent = false;
    /**
     * Runs on the Timer thread, so it posts message 2 to the handler instead of touching the UI,
     * then stops its timer after one run.
     */
    private TimerTask timeoutTask = new TimerTask() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(2);
            timer.cancel();
        }
    };
    /**
     * Bound to the looper of the thread that constructs this impl, so sent statuses, polls and the
     * timer page are handled there in order.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            // Handle sent broadcast
            case 1:
                handleSmsStatus(msg.arg1);
                break;
            // The sms has been sent, show the timer page
            case 2:
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                showSmsTimer();
                break;
            // Check once a second until the sent broadcast arrives
            case 3:
                // After 10 polls, about ten seconds with no broadcast, the send is treated as
                // status 5; setting smsSent stops further polling.
                if (retryCount >= MAX_RETRY) {
                    smsSent = true;
                    handleSmsStatus(5);
                } else if (!smsSent) {
                    retryCount++;
                    mHandler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            default:
                break;
            }

            return false;
        }
    });

    private Timer timer;

    SmsPayImpl(FragmentActivity act, int purchaseId) {
        super(act, purchaseId);
    }

    private void handleSmsStatus(int result) {
        // A null receiver means the outcome was already handled, so a late broadcast or poll is
        // ignored and the flow ends only once.
        if (null == sentReceiver) {
            return;
        }
        unregisterSentReceiver();
        progressDialog.dismiss();
        // Drops any queued poll so it cannot fire after the outcome is known.
        mHandler.removeMessages(3);

        if (result == 4) {
            scheduleTimeout();
        } else {
            String errorMsg;

            if (result == 5) {
                errorMsg = RStringStr("m4399_rec_result_send_sms_timeout");
            } else {
                errorMsg = RStringStr("m4399_rec_sms_send_error");
            }

            // The status itself becomes the result code, e.g. 5 for timeout, 6 for a send
            // exception, or a non-OK broadcast code.
            PayResult payResult = new PayResult(mId, result,
                    errorMsg, payOrder, null);
            onPayFinished(payResult);
        }
    }

    private void scheduleTimeout() {
        timer = new Timer();
        timer.schedule(timeoutTask, 100);
    }

    @Override
    public void onOrderCreated(JSONObject data) {
        // The begin point of broadcast.
        registerSentReceiver();

        SmsManager smsManager;
        String sms;
        String phoneNum;

        smsManager = SmsManager.getDefault();

        phoneNum = data.optString("phone_num");
        sms = data.optString("order_msg");

        progressDialog = ProgressDialog.show(activity, RStringStr("m4399_rec_on_recharging"));
        try {
            // Send sms. The broadcast will be triggered to inform result.
            mHandler.sendEmptyMessageDelayed(3, 1000);
            smsManager.sendTextMessage(phoneNum, null, sms, sentIntent, null);
        } catch (Exception e) {
            // The receiver is already registered at this point, so the guard passes and status 6
            // is reported.
            handleSmsStatus(6);
            FtnnLog.wtf("SmsPayImpl", "An error occured when send sms, maybe system intercept it: "
                + e.getMessage());
        }
    }

    private void registerSentReceiver() {
        // Finished
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // Request code 0 and flags 0; the action string also builds the receiver's filter below.
        this.sentIntent = PendingIntent.getBroadcast(activity, 0, sentIntent, 0);

        // Called when the message is sent
        sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // RESULT_OK maps to status 4 (sent); any other result code is passed on unchanged
                // as the status.
                int result = getResultCode() != Activity.RESULT_OK
                        ? getResultCode() : 4;
                smsSent = true;
                mHandler.obtainMessage(1, result, 0).sendToTarget();
            }
        };
        activity.registerReceiver(sentReceiver, new IntentFilter(sentIntent.getAction()));
    }

    private void unregisterSentReceiver() {
        // The null check lets this run more than once without unregistering twice.
        if (sentReceiver != null) {
            activity.unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
    }
}
