/*
 * Polls the server for the final state of recharge records and hands finished records to the
 * client and back to the server. Records move through two static queues, which all instances and
 * the static enqueue methods share. The constructor reloads stored PROCESSING records into the
 * inquiry queue, and start() launches one thread per queue. The inquiry thread takes one record
 * every 6 seconds and queries its status. A SUCCESS result moves the record to the notify queue,
 * while a pending one goes back to the tail. The notify thread takes one record every 2 seconds,
 * runs the callback on the handler's thread, updates the stored status, may show a system
 * notification, and sends a server notification from a small pool.
 */
package cn.m4399.recharge.control.inquiry;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.control.strategy.sign.SignUtils;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.RechargeRecord;
import cn.m4399.recharge.provider.order.OrderManager;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.StringUtils;
import cn.m4399.recharge.utils.common.network.HttpStack;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

public class InquiryDispatcher {

    /**
     * Runs on the thread of the Handler given to the constructor. For an unsolved record, true
     * shows a notification and false sends the record back to the inquiry queue.
     */
    public interface ResultCallback {

        /**
         * Called when result get.
         *
         * @return true if dispatched, otherwise false.
         */
        boolean onResult(OrderState result, RechargeOrder order);

    }

    /**
     * Records still waiting for a status answer; InquiryThread takes from the head and re-appends
     * pending ones, so the queue cycles until records leave it.
     */
    private final static LinkedBlockingDeque<RechargeRecord> inquiryQueue = new LinkedBlockingDeque<RechargeRecord>();
    /**
     * Records whose state is settled, or which were queued here from outside, waiting for
     * NotifyThread to dispatch them.
     */
    private final static LinkedBlockingDeque<RechargeRecord> notifyQueue = new LinkedBlockingDeque<RechargeRecord>();

    /**
     * Runs only the server notify calls, so those network requests stay off the handler's thread
     * and off NotifyThread.
     */
    private final ExecutorService threadPool = Executors.newFixedThreadPool(2);
    /**
     * Wraps handler.post so the ResultCallback and the status updates after it run on the
     * handler's looper.
     */
    private final Executor executor;
    final ResultCallback listener;

    private final HttpStack httpStack;

    /**
     * Used only by showNotification, which does nothing unless this is an Activity that is not
     * finishing.
     */
    private Context mContext;

    /**
     * 将订单放入伺服查询队列
     */
    public static void enqueueInquiry(RechargeRecord order) {
        final LinkedBlockingDeque<RechargeRecord> queue = inquiryQueue;
        // Locking on the queue object orders this append with the other synchronized blocks on the
        // same queue in this class.
        synchronized (queue) {
            queue.offerLast(order);
        }
    }

    /**
     * 将订单放入伺服通知队列
     */
    public static void enqueueNotify(RechargeRecord order) {
        final LinkedBlockingDeque<RechargeRecord> queue = notifyQueue;
        synchronized (queue) {
            queue.offerLast(order);
        }
    }

    /**
     * Clear all inquiries.
     */
    public static void clearInquiries() {
        final LinkedBlockingDeque<RechargeRecord> queue = inquiryQueue;
        synchronized (queue) {
            queue.clear();
        }
    }

    public InquiryDispatcher(Context context, ResultCallback listener, final Handler handler) {
        mContext = context;

        // Records stored in PROCESSING state re-enter polling when a dispatcher is built; null
        // entries are skipped and an interrupted put only logs and skips that record.
        final RechargeRecord[] orders = OrderManager.getInstance().getOrdersByState(OrderState.PROCESSING);
        if (orders != null) {
            for (RechargeRecord order : orders) {
                if (order != null) {
                    try {
                        inquiryQueue.put(order);
                    } catch (InterruptedException e) {
                        FtnnLog.e("Put new InqOrder into InqQueue interrupted.");
                    }
                }
            }
        }

        this.listener = listener;

        // One HttpStack serves both the inquiry requests and the notify requests.
        httpStack = HttpStack.newHttpStack();

        executor = new Executor() {

            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    /**
     * Must be called after construction for anything to be polled; each call starts a new pair of
     * endless threads.
     */
    public void start() {
        new NotifyThread().start();
        new InquiryThread().start();
    }

    /**
     * Synchronized on the dispatcher, so the inquiry thread and the two pool threads never call
     * SignUtils.nativeEncode at the same time.
     */
    private synchronized String nativeEncode(String[] dst) {
        return SignUtils.nativeEncode(dst);
    }

    class NotifyThread extends Thread {

        @Override
        public void run() {
            while (true) {
                try {
                    // Sleeping before each check limits dispatch to at most one record per 2
                    // seconds; an interrupt only prints a trace and the loop goes on.
                    Thread.sleep(2000);
                    if (!notifyQueue.isEmpty()) {
                        dispatch(notifyQueue.take());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void dispatch(final RechargeRecord order) {
            // Dispatch to client first.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    final boolean dispatchSuccess = listener.onResult(order.getState(),
                            order.getRechargeOrder());
                    // Unsolved records are stored with status 1 whether the callback took them or
                    // not, solved ones with status 2, and solved ones always get a notification.
                    if (order.isUnsolved()) {
                        // Put back into the inquiry queue if dispatch failed.
                        if (dispatchSuccess) {
                            showNotification(order);
                        } else {
                            enqueueInquiry(order);
                        }

                        OrderManager.getInstance().updateStatus(order.getOrderId(), 1);

                    } else {
                        OrderManager.getInstance().updateStatus(order.getOrderId(), 2);

                        showNotification(order);
                    }

                }
            });

            // Dispatch to server.
            threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    notifyServer(order);
                }
            });
        }

        final void notifyServer(RechargeRecord order) {
            // Returns only when both token and mark are empty; if just one is set the request
            // still goes out with the other value as it is.
            if (StringUtils.isEmpty(order.getToken())
                    && StringUtils.isEmpty(order.getMark())) {
                return;
            }

            final String token = order.getToken();
            final String mark = order.getMark();
            // The sign is nativeEncode over token, "|", mark, then URL-encoded into the query
            // string.
            final String sign = nativeEncode(new String[]{token, "|", mark});

            StringBuilder builder = new StringBuilder();
            builder.append("https://pay.example/pay/sdk_pay_notify.php?ac=offcall");
            builder.append("&mode=checkmark");
            builder.append("&sign=");
            builder.append(StringUtils.URLEncode(sign));

            final JSONObject res = httpStack.performRequest(builder.toString());
            FtnnLog.d("notify: {" + builder + ", " + res + "}");

            // The response is only logged. A null response or a bad sign makes this line throw,
            // and the catch turns that into a log line.
            try {
                FtnnLog.v("InqDispatcher: " + Arrays.toString(SignUtils.nativeDecode(res.optString("sign")).split("\\|")));
            } catch (Exception e) {
                FtnnLog.v("InqDispatcher: Decode notify response error: " + e.getMessage());
            }
        }

        final void showNotification(RechargeRecord order) {
            if (mContext == null || !(mContext instanceof Activity))
                return;
            if (((Activity) mContext).isFinishing())
                return;

            Notification notification = new OrderNotification().build(mContext, order);
            if (notification != null) {
                try {
                    NotificationManager manager = (NotificationManager) mContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        // notification.number is the notification id, so two notifications with
                        // the same number replace each other.
                        manager.notify(notification.number, notification);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class InquiryThread extends Thread {

        @Override
        public void run() {
            while (true) {
                try {
                    // One record per 6-second pass, so with N queued records each one is looked at
                    // about every 6·N seconds.
                    Thread.sleep(6000);
                    if (!inquiryQueue.isEmpty()) {
                        final RechargeRecord order = inquiryQueue.take();
                        // The count grows every time the record is taken, even when
                        // shouldInquire() says to skip this round and the record goes straight
                        // back to the tail without a request.
                        order.increaseCount();
                        if (order.shouldInquire()) {
                            handleInquiry(order);
                        } else {
                            enqueueInquiry(order);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 处理伺服查询
         */
        private void handleInquiry(RechargeRecord order) {
            // A record at its count limit is dropped from both queues, is not reported, and keeps
            // whatever status is stored for it.
            if (order.isCountLimited()) {
                FtnnLog.v("InqOrder's count is to the limit, so discard it, count: "
                        + order.getCount());
                // end inquiring and do nothing.
                return;
            }

            final OrderState state = queryOrderStatus(order);

            // SUCCESS and FAILED set the record's state and move it to the notify queue;
            // PROCESSING re-queues it for another round.
            switch (state) {
                case SUCCESS:
                case FAILED:
                    // Inquiry success or failed, update status to callback
                    order.setState(state);
                    enqueueNotify(order);
                    break;
                case PROCESSING:
                    // Not finished, keep roll...
                    enqueueInquiry(order);
                    break;
            }
        }

        private OrderState queryOrderStatus(RechargeRecord order) {
            // PROCESSING is the default, so a null response, a stat other than "success", a
            // missing sign, or a decoded sign that is not three fields ending in "1" all keep the
            // order polling. For example, "a|b|1" gives SUCCESS and "a|b|0" stays PROCESSING.
            OrderState result = OrderState.PROCESSING;
            final JSONObject object = queryStatusRequest(order);
            if (object != null && "success".equals(object.optString("stat"))
                    && !object.isNull("sign")) {

                final String[] psArr = SignUtils.nativeDecode(object.optString("sign")).split("\\|");
                FtnnLog.v(Arrays.toString(psArr));

                if (psArr.length == 3 && "1".equals(psArr[2])) {
                    result = OrderState.SUCCESS;
                }
            }
            return result;
        }

        private JSONObject queryStatusRequest(RechargeRecord order) {
            // Unlike notifyServer, this signs the order id in place of the token and sends no mode
            // parameter.
            final String token = order.getOrderId();
            final String mark = order.getMark();
            final String sign = nativeEncode(new String[]{token, "|", mark});

            StringBuilder builder = new StringBuilder();
            builder.append("https://pay.example/pay/sdk_pay_notify.php?ac=offcall");
            builder.append("&sign=");
            builder.append(StringUtils.URLEncode(sign));

            final JSONObject res = httpStack.performRequest(builder.toString());
            FtnnLog.v("inquiry: {" + builder + ", " + res + "}");
            return res;
        }
    }

}
