/*
 * Unsupported-amount page whose pay always uses a WyPayer, which refreshViews creates and binds to
 * rootView, so refreshViews must run first.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.control.payer.WyPayer;

public class WyUnsupFragment extends NormalUnsupFragment {

	private WyPayer wyPayer;

	@Override
	public void refreshViews() {
		super.refreshViews();
		wyPayer = new WyPayer();
		wyPayer.bind(rootView);
	}

	@Override
	public void pay() {
		wyPayer.pay(mId, order.getMoney(), listener);
	}
}
