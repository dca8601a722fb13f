/*
 * Callback that receives one PayResult object.
 */
package cn.m4399.recharge.model.callbacks;

import cn.m4399.recharge.model.PayResult;

public interface PayResultCallback {
    void onPayResult(PayResult result);
}
