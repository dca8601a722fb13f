/*
 * Callback the payment flow uses to show a screen or a result screen, each tagged with a pay id.
 */
package cn.m4399.recharge.model.callbacks;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;

public interface PayCallback {
    void showFragment(BaseFragment fragment, int payId);

    void showResult(PayResultFragment fragment, int payId);
}
