/*
 * Sets up payment channels that ask the server to create an order before paying it. The
 * constructor installs an OrderPayStrategy, and startPay calls submitOrder when the parent's
 * startPay returns false. requestOrder sends the purchase id to the server and, on success, stores
 * the returned order, records it and passes the response to the subclass through onOrderCreated;
 * on failure it either finishes the payment or shows the error.
 */
package cn.m4399.recharge.control.payimpl.base;

import android.support.v4.app.FragmentActivity;

import cn.m4399.recharge.control.request.OrderRequest;
import cn.m4399.recharge.control.strategy.impl.OrderPayStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.provider.PayRequest;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Base class of the channels which create an order on the server before paying.
 */
public abstract class OrderPayImpl extends PayImpl {
    public OrderPayImpl(FragmentActivity act, int purchaseId) {
        super(act, purchaseId);
        strategy = new OrderPayStrategy();
    }

    @Override
    public boolean startPay(PaymentData assembledOrder, PayCallback payCallback) {
        if (!super.startPay(assembledOrder, payCallback)) {
            submitOrder(assembledOrder);
        }

        // True is returned on both paths, so callers cannot tell whether submitOrder ran.
        return true;
    }

    @Override
    protected boolean canPay() {
        return true;
    }

    // Request the order from the server, then pay it.
    @Override
    protected void requestOrder() {
        RequestParams rp = buildRequestParams(String.valueOf(mId));
        new PayRequest<JSONObject>(activity,
                new OrderRequest(rp),
                new PayRequest.ResultCallback<JSONObject>() {

                    @Override
                    public void onResult(
                            boolean success, int code, String errorMsg,
                            JSONObject data) {
                        if (success) {
                            // optString gives an empty string when "order" is absent.
                            payOrder = data.optString("order");
                            // The record is saved before onOrderCreated, so it exists when the
                            // subclass starts paying.
                            saveOrderRecord();
                            onOrderCreated(data);
                        } else {
                            // Code 5006 ends the payment with PayResult.markRepeat instead of
                            // showing the server's message.
                            if (code == 5006) {
                                finishPay(PayResult.markRepeat, false, false);
                            } else {
                                showOrderError(errorMsg);
                            }
                        }
                    }
                }).submit(RStringStr("m4399_rec_on_processing"));
    }

    /**
     * Receives the whole server response, not only the order string.
     */
    protected abstract void onOrderCreated(JSONObject data);
}
