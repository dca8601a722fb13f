/*
 * Runs one payment attempt for a purchase id. The constructor loads the channel config. startPay
 * binds a copy of the chosen order and checks the notice and the strategy. submitOrder verifies
 * any extra data with the server before handing off to the subclass's requestOrder. Outcomes reach
 * finishPay or onPayFinished, which route through handleResult: it marks PayState finished, shows
 * a result page through the stored PayCallback (or closes the activity on code 6001), and then
 * reports to the global pay-finished listener. payOrder, the server order number, must be set
 * before the record, inquiry and SMS-timer methods use it.
 */
package cn.m4399.recharge.control.payimpl.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.inquiry.InquiryDispatcher;
import cn.m4399.recharge.control.payimpl.params.OrderParams;
import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.model.order.RechargeRecord;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.callbacks.PayResultCallback;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.provider.PayState;
import cn.m4399.recharge.provider.SingleMarkRequest;
import cn.m4399.recharge.provider.order.OrderManager;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.InstructionDialog;
import cn.m4399.recharge.ui.widget.ToastUtils;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

import org.json.JSONObject;

/**
 * Start to pay order.
 */
public abstract class PayImpl {
    /**
     * Purchase id: the key for loading config, and the id passed to every callback and record.
     */
    public int mId;
    public FragmentActivity activity;
    protected PaymentData order;
    protected cn.m4399.recharge.control.strategy.impl.PayStrategy strategy;
    /**
     * Set by startPay or by finishPaying; showResultPage, showSmsTimer and showInquiry call
     * through it, so one of those must run first.
     */
    private PayCallback callback;
    protected Order config;
    // The recharge order generated from the server.
    public String payOrder;

    public interface PayImplFactory {
        PayImpl create(FragmentActivity act, int purchaseId);
    }

    public PayImpl(FragmentActivity act, int purchaseId) {
        activity = act;
        mId = purchaseId;
        // Fetched once here; the notice and the amount limits used below all come from this
        // config.
        config = OrderProvider.getOrder(purchaseId);
    }

    /**
     * Check if can start payment.
     *
     * @return A boolean value which indicates whether to continue the payment
     *         process.
     */
    protected boolean canPay() {
        // strategy is never assigned in this class, so a subclass must set it before startPay
        // reaches this check.
        return strategy.canPay(activity, order, mId);
    }

    /**
     * Display a message in a dialog.
     *
     * @param message
     *            The message to be displayed.
     */
    protected void showMessage(String message) {
        // Formats the channel name into the title template.
        String title = String.format(RStringStr("m4399_rec_mt_title"),
                RStringStr("m4399_rec_mt_channel"));
        InstructionDialog dialog = new InstructionDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    private void finishPaying(String hint, PayCallback cb) {
        // Shows a code-5007 result carrying the server hint through the given callback. It touches
        // neither PayState nor the finished listener, unlike handleResult.
        PayResult payResult = new PayResult(68, 5007, hint, null, null);
        callback = cb;
        showResultPage(payResult);
    }

    /**
     * Bind the order and check whether the payment can go on.
     *
     * @param assembledOrder
     *            The pay item which user selected.
     * @param payCallback
     *            The callback for payment.
     *
     * @return Whether the payment process stops here.
     */
    public boolean startPay(PaymentData assembledOrder, PayCallback payCallback) {
        // The bound copy is what buildRequestParams and the record methods read later.
        bindOrder(assembledOrder);
        callback = payCallback;

        // A channel notice halts the flow and shows the notice instead; the negated canPay keeps
        // the meaning "true means stop".
        if (config.hasNotice()) {
            showMessage(config.channel.notice);
            return true;
        }

        return !canPay();
    }

    /**
     * Get the min amount which current channel supported.
     *
     * @return The amount which can be adapted to.
     */
    public final int getMinAmount() {
        // With excess support on and the default range, the larger of the channel minimum and the
        // plan amount is returned (e.g. min 10, plan 6 gives 10); a custom range is left to
        // adaptMin. In strict mode the plan amount is returned only if it lies in the limits, else
        // -1.
        final boolean isSoft = RechargeSettings.getSettings()
                .isSupportExcess();
        final int planAmount = PaymentData.getInstance().getMinMoney();
        final AmountLimit amountLimit = new AmountLimit(config.channel.limits);
        final int minAmount = amountLimit.getMin();

        if (isSoft) {
            // Using the soft strategy
            if (amountLimit.isDefaultRange()) {
                return (minAmount > planAmount) ? minAmount : planAmount;
            } else {
                return amountLimit.adaptMin(planAmount);
            }
        } else {
            // Using the standard strategy
            return amountLimit.contains(planAmount) ? planAmount : -1;
        }
    }

    /**
     * Get the max amount which current channel supported.
     *
     * @return The amount which can be adapted to.
     */
    public final int getMaxAmount() {
        // In soft mode with the default range, the channel maximum is returned regardless of the
        // plan. In strict mode the result is the plan amount or -1, matching getMinAmount.
        final boolean isSoft = RechargeSettings.getSettings()
                .isSupportExcess();
        final int planAmount = PaymentData.getInstance().getMinMoney();
        final AmountLimit amountLimit = new AmountLimit(config.channel.limits);
        final int maxAmount = amountLimit.getMax();

        if (isSoft) {
            // Using soft strategy
            if (amountLimit.isDefaultRange()) {
                return maxAmount;
            } else {
                return amountLimit.adaptMax(planAmount);
            }
        } else {
            // Using standard strategy
            return amountLimit.contains(planAmount) ? planAmount : -1;
        }
    }

    /**
     * Save the created order record.
     *
     */
    public void saveOrderRecord() {
        // The record is built from the bound order and payOrder, which is also the key
        // deleteOrderRecord removes by.
        RechargeRecord order = this.order.createRechargeRecord(mId, payOrder);
        OrderManager.getInstance().save(order);
    }

    /**
     * Delete the obsoleted order record.
     *
     */
    public void deleteOrderRecord() {
        OrderManager.getInstance().delete(payOrder);
    }

    protected void bindOrder(PaymentData assembledOrder) {
        order = assembledOrder.copy();
    }

    protected RequestParams buildRequestParams(String payId) {
        // Reads the copy stored by bindOrder, so startPay or bindOrder must come first.
        return OrderParams.build(payId, order);
    }

    public void showOrderError(String info) {
        // Order error, prompt failure reason.
        String orderError = RStringStr("m4399_rec_result_order_error");
        if (!StringUtils.isEmpty(info)) {
            // A non-empty reason is appended in full-width parentheses, e.g. base text plus
            // "（timeout）"; null or empty info leaves the base text.
            orderError += "（" + String.format("%1$s", info) + "）";
        }

        ToastUtils.showToast(activity, orderError, 2000);
    }

    /**
     * Lighter path than finishPay: no message override, no inquiry and no notify queueing.
     */
    public void onPayFinished(PayResult result) {
        handleResult(result);

        final boolean success = result.isSuccess();

        RechargeOrder inquiryOrder = order.createRechargeOrder(mId, payOrder);
        RechargeCenter.getPayFinishedListener().onPayFinished(
                success, result.getCode(), result.getMsg(), inquiryOrder);
    }

    /**
     * Notify the order result to callback app and do internal processing.
     *
     * @param result
     *            The result code which had been marked, such as success,
     *            repeat, order error, etc.
     * @param needInquiry
     *            Whether to enqueue an inquiry for the order.
     * @param needNotify
     *            Whether to report the pay result.
     */
    public void finishPay(PayResult result, boolean needInquiry,
            boolean needNotify) {
        final boolean success = result.isSuccess();

        // Successful results replace their message with the text for code 5003.
        if (success) {
            // Override with the final message.
            result.setMsg(getResultMessage(5003));
        }

        handleResult(result);

        RechargeOrder inquiryOrder = order.createRechargeOrder(mId, payOrder);
        // The record, unlike the order handed to the listener, feeds the inquiry and notify
        // queues.
        RechargeRecord report = order.createRechargeRecord(mId, payOrder);

        RechargeCenter.getPayFinishedListener().onPayFinished(
                success, result.getCode(), result.getMsg(), inquiryOrder);

        // Inquire order
        if (needInquiry) {
            InquiryDispatcher.enqueueInquiry(report);
        }

        // Report pay result
        if (needNotify) {
            final int code = result.getCode();
            // Codes 5003 and 9000 are reported with state 1; every other code gets state 2.
            final boolean support = code == 5003 || code == 9000;
            report.setState(support ? 1 : 2);
            InquiryDispatcher.enqueueNotify(report);
        }

        clearState();
    }

    public void showSmsTimer() {
        Bundle args = new Bundle();
        // The fragment finds the order through the "porder" argument.
        args.putString("porder", payOrder);

        SmsTimerFragment fragment = new SmsTimerFragment();
        fragment.setArguments(args);
        fragment.setCallback(new PayResultCallback() {
                    @Override
                    public void onPayResult(PayResult result) {
                        final int code = result.getCode();
                        final boolean isSuccess =
                                code == 5003 || code == 9000;

                        // Success is notified without inquiry; any other outcome is queued for
                        // inquiry so the server can be polled later.
                        if (isSuccess) {
                            finishPay(result, false, true);
                        } else {
                            finishPay(result, true, false);
                        }
                    }
                });
        callback.showFragment(fragment, mId);
    }

    public void showInquiry() {
        Bundle args = new Bundle();
        args.putString("porder", payOrder);

        InquiryFragment fragment = new InquiryFragment();
        fragment.setArguments(args);
        fragment.setCallback(new PayResultCallback() {
                    @Override
                    public void onPayResult(PayResult result) {
                        final int code = result.getCode();

                        // Code 6001 means the user backed out: the stored record is dropped and
                        // the shared canceled result is finished with no inquiry or notify.
                        if (code == 6001) {
                            deleteOrderRecord();
                            finishPay(PayResult.canceled, false, false);
                        } else {
                            final boolean isSuccess =
                                    code == 5003 || code == 9000;

                            if (isSuccess) {
                                finishPay(result, false, true);
                            } else {
                                finishPay(result, true, false);
                            }
                        }
                    }
                });
        callback.showFragment(fragment, mId);
    }

    private void handleResult(PayResult result) {
        // The finished flag is set before any UI change.
        PayState.setFinished(true);
        clearPendingOrder(result);

        // A 6001 result closes the activity instead of showing a result page.
        if (result.getCode() == 6001) {
            activity.finish();
        } else {
            showResultPage(result);
        }
    }

    private void showResultPage(PayResult result) {
        Bundle args = new Bundle();
        args.putParcelable("pay_result", result);

        PayResultFragment fragment = new PayResultFragment();
        fragment.setArguments(args);
        callback.showResult(fragment, mId);
    }

    private void clearPendingOrder(PayResult prc) {
        // Only successful results remove their pending entry, keyed by the result id, and commit
        // the change.
        if (prc.isSuccess()) {
            PayState.removePending(prc.getId());
            PayState.commit();
        }
    }

    public String getResultMessage(int code) {
        return PayResult.getMessage(code);
    }

    private void clearState() {
        // nothing to do...
    }

    /**
     * Checks the order's extra data with the server if there is any, then
     * requests the order.
     *
     * @param order
     *            The assembled order.
     */
    protected void submitOrder(PaymentData order) {
        String extra = order.getExtra();

        if (!TextUtils.isEmpty(extra)) {
            // The millisecond timestamp goes into both the signature and the request, so the two
            // values match.
            String time = String.valueOf(System.currentTimeMillis());
            // The sign covers mark, extra, time and the game key, all of which are also sent as
            // plain parameters.
            String sign = StringUtils.generateSign(
                    order.getMark(), extra, time,
                    RechargeSettings.getSettings().getGameKey());
            RequestParams rp = new RequestParams();
            rp.add("mark", order.getMark());
            rp.add("extra", extra);
            rp.add("time", time);
            rp.add("gamekey", RechargeSettings.getSettings().getGameKey());
            rp.add("sign", sign);

            new SingleMarkRequest<JSONObject>(
                    rp,
                    new SingleMarkRequest.ResultCallback<JSONObject>() {
                        @Override
                        public void onResult(boolean success, int code,
                                String errorMsg, JSONObject data) {
                            if (success) {
                                requestOrder();
                            } else {
                                if (code == 5007) {
                                    // The activity must implement FragChangedListener for this
                                    // cast to succeed.
                                    finishPaying(errorMsg, new PayCallback() {
                                        @Override
                                        public void showResult(PayResultFragment frag,
                                                int purchaseId) {
                                            ((BaseFragment.FragChangedListener) activity)
                                                    .onFragmentReplace(frag, purchaseId);
                                        }

                                        @Override
                                        public void showFragment(BaseFragment inquiry,
                                                int purchaseId) {
                                        }
                                    });
                                } else {
                                    // Any failure other than 5007 only shows a toast, and
                                    // requestOrder is not reached.
                                    ToastUtils.showToast(activity,
                                            FtnnRes.RStringStr("m4399_rec_result_no_network"), 2000);
                                }
                            }
                        }
                    }
            ).submit(RStringStr("m4399_rec_on_processing"));
        } else {
            // Without extra data, the order is requested directly.
            requestOrder();
        }
    }

    /**
     * Subclass hook that creates the server order; reached only after the extra check passes or
     * when no extra data exists.
     */
    protected abstract void requestOrder();

    public static String RStringStr(String r) {
        return FtnnRes.RStringStr(r);
    }
}
