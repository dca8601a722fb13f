/*
 * Fragment that shows the m4399_rec_page_unsup_other layout and then calls refreshViews.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;

/**
 * 金额不可更改时的充值界面，直接支付订单金额
 */
public class NormalUnsupFragment extends TypeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base onCreateView still runs first, but its returned view is ignored and rootView is
        // replaced by this layout before refreshViews is called.
        rootView = inflater.inflate(RLayout("m4399_rec_page_unsup_other"),
                container, false);
        refreshViews();
        return rootView;
    }
}
