/*
 * Builds the notification for a recharge record's final state, picking success or failure texts
 * from the record's state. On Android O and later it first registers the "m4399_rec" channel,
 * because a notification needs a channel there; creating an existing channel again is harmless.
 * The Notification is returned, not posted; posting is left to the caller.
 */
package cn.m4399.recharge.control.inquiry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.m4399.recharge.model.order.RechargeRecord;
import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * Tells the user the final state of an order paid in the background.
 */
public class OrderNotification {
    public Notification build(Context context, RechargeRecord order) {
        boolean success = order.getState().isSuccess();
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("m4399_rec", FtnnRes.RStringStr("m4399_rec_my_order"), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("m4399_rec");
        }
        // The body joins the success or failure text, the order label and the order id, and
        // tapping the notification dismisses it.
        Notification notification = builder.setSmallIcon(android.R.drawable.stat_notify_more)
                .setTicker(FtnnRes.RStringStr(success ? "m4399_rec_ntf_ticker_text_success" : "m4399_rec_ntf_ticker_text_failed"))
                .setContentTitle(FtnnRes.RStringStr(success ? "m4399_rec_ntf_content_title_success" : "m4399_rec_ntf_content_title_failed"))
                .setContentText(FtnnRes.RStringStr(success ? "m4399_rec_ntf_content_success_text" : "m4399_rec_ntf_content_failed_text")
                        + FtnnRes.RStringStr("m4399_rec_ntf_porder") + order.getOrderId())
                .setAutoCancel(true)
                .build();
        notification.number = order.getOrderId().hashCode();
        return notification;
    }
}
