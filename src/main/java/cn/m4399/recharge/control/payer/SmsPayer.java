/*
 * Glue for SMS pay pages. bind relabels the page's goto_pay button as the next step if the layout
 * has one. pay puts the amount under "money" in a new SmsCfmFragment and hands it, with the pay
 * id, to the listener to open.
 */
package cn.m4399.recharge.control.payer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.confirm.SmsCfmFragment;
import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * SMS pages go on to the SMS confirm page.
 */
public class SmsPayer {
    public void bind(View root) {
        Button next = (Button) root.findViewById(FtnnRes.RId("goto_pay"));
        if (next != null) {
            next.setText(FtnnRes.RString("m4399_rec_next_step"));
        }
    }

    public void pay(int payId, String money, BaseFragment.FragChangedListener listener) {
        Bundle args = new Bundle();
        args.putString("money", money);
        BaseFragment fragment = new SmsCfmFragment();
        fragment.setArguments(args);
        listener.onFragmentOpen(fragment, payId);
    }
}
