/*
 * Shows the multi-card recharge page for an unsupported amount: it installs a card filter backed
 * by Order.checkMultiCardUnsup, then inflates its own layout and refreshes its widgets.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.callbacks.CardFilter;
import cn.m4399.recharge.ui.fragment.abs.MultiCardFragment;

/**
 * 多卡充值且金额不支持时显示的界面
 */
public class MultiCardUnsupFragment extends MultiCardFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The filter accepts an order only when checkMultiCardUnsup returns true for the given
        // amount.
        this.checker = new CardFilter() {
            @Override
            public boolean accept(Order order, String amount) {
                return order.checkMultiCardUnsup(amount);
            }
        };

        // The checker is assigned before super.onCreate, so it is already set when the parent
        // runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is discarded and rootView is replaced with this layout before
        // refreshViews runs.
        rootView = inflater.inflate(RLayout("m4399_rec_page_unsup_multi_card"), container, false);
        // 刷新界面控件
        refreshViews();
        return rootView;
    }
}
