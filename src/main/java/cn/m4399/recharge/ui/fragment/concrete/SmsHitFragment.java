/*
 * Adds SMS payment to the unsupported-amount page: refreshViews binds a new SmsPayer to rootView,
 * and pay sends three SMS mode ids to it while other ids go to the parent.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.control.payer.SmsPayer;
import cn.m4399.recharge.provider.PayCONST;

public class SmsHitFragment extends NormalUnsupFragment {

	private SmsPayer smsPayer;

	@Override
	public void refreshViews() {
		super.refreshViews();
		smsPayer = new SmsPayer();
		smsPayer.bind(rootView);
	}

	@Override
	public void pay() {
		// Intercept associated payment mode: Sms
		if (mId == 80 || mId == 79
				|| mId == PayCONST.SMS_EXTENTION) {
			// smsPayer is only set once refreshViews has run.
			smsPayer.pay(mId, order.getMoney(), listener);
		} else {
			super.pay();
		}
	}
}
