/*
 * Hosts the pay pages in one fragment container and tracks which pay id is current. On first
 * creation it shows the channel grid and, for any other requested id, that channel's page on top
 * with a back-stack entry. After recreation the pay id comes from saved state, and the fragment
 * manager restores the pages. Fragments drive page switches through the FragChangedListener
 * callbacks, which update payId and push or replace pages. When the screen goes away for good
 * before the pay has finished, it reports a cancel.
 */
package cn.m4399.recharge.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.m4399.recharge.RechargeCenter;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.provider.PayCONST;
import cn.m4399.recharge.provider.PayState;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.MultiCardMissFragment;
import cn.m4399.recharge.ui.fragment.concrete.MultiCardUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.NormalSupFragment;
import cn.m4399.recharge.ui.fragment.concrete.NormalUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.SmsHitFragment;
import cn.m4399.recharge.ui.fragment.concrete.SmsMissFragment;
import cn.m4399.recharge.ui.fragment.concrete.WySupFragment;
import cn.m4399.recharge.ui.fragment.concrete.WyUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.MainFragment;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

/**
 * The recharge screen: the channel grid (pay id 67) or the page of one channel.
 */
public class RechargeActivity extends FragmentActivity implements BaseFragment.FragChangedListener {
    private int payId;
    private boolean payFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pay id is read before super.onCreate. The intent's dId defaults to the grid.
        payId = savedInstanceState == null ? getIntent().getIntExtra("dId", 67) : savedInstanceState.getInt("payId");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(RechargeSettings.getSettings().getOrientation());
        setContentView(FtnnRes.RLayout("m4399_rec_page_pay_activity"));
        if (savedInstanceState == null) {
            show(pageOf(67), false);
            if (payId != 67) {
                show(pageOf(payId), true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("payId", payId);
    }

    /**
     * Whether the pay had finished when the screen was closed: a second pay may have started since.
     */
    @Override
    public void finish() {
        // payFinished is set only here, so a destroy without a finish call first leaves it false
        // and reports a cancel.
        payFinished = PayState.isFinished();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change does not count as leaving. Otherwise an unfinished pay is marked
        // finished and reported as canceled with code 6001 and a new RechargeOrder.
        if (!payFinished && !isChangingConfigurations()) {
            PayState.setFinished(true);
            RechargeCenter.getPayFinishedListener().onPayFinished(false, 6001, PayResult.canceled.getMsg(), new RechargeOrder());
        }
    }

    /**
     * The page of a pay id: SMS by whether the amount is one of its sums, the others by whether excess is supported.
     */
    private BaseFragment pageOf(int id) {
        boolean excess = RechargeSettings.getSettings().isSupportExcess();
        FtnnLog.v("RechargeActivity, page of " + id);
        if (id == 67) {
            return new MainFragment();
        } else if (PayCONST.SMS_SET.contains(id) || id == PayCONST.SMS_EXTENTION) {
            Order order = OrderProvider.getOrder(id);
            // An SMS id gets the hit page when its order accepts the game's fixed amount, and the
            // miss page otherwise.
            return order.isAvailable(PaymentData.getInstance().getAmount()) ? new SmsHitFragment() : new SmsMissFragment();
        } else if (id == 68 || PayCONST.MCARD_SET.contains(id)) {
            return excess ? new MultiCardMissFragment() : new MultiCardUnsupFragment();
        } else if (id == 710) {
            return excess ? new WySupFragment() : new WyUnsupFragment();
        }
        // Any other id gets a normal page, for example NormalSupFragment when excess is supported.
        return excess ? new NormalSupFragment() : new NormalUnsupFragment();
    }

    /**
     * With back true, the change goes on the back stack so the back key returns to the previous
     * page. With false, the page is replaced with no way back.
     */
    private void show(BaseFragment fragment, boolean back) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(FtnnRes.RId("frag_content"), fragment);
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onFragmentSwitch(BaseFragment fragment, int hostId, int typeId) {
        payId = hostId;
        show(fragment, true);
    }

    @Override
    public int getPayId() {
        return payId;
    }

    @Override
    public void onFragmentOpen(BaseFragment fragment, int payId) {
        this.payId = payId;
        show(fragment, true);
    }

    @Override
    public void onFragmentReplace(BaseFragment fragment, int payId) {
        this.payId = payId;
        show(fragment, false);
    }

    @Override
    public void onTypeChanged(int newId) {
        // Changes the id only; the page shown stays the same.
        payId = newId;
        PayState.setPayId(newId);
    }

    @Override
    public void onPayIdChanged(int id) {
        PayState.setPayId(id);
        payId = id;
        // Unlike onTypeChanged, this also opens the new id's page over the current one.
        show(pageOf(id), true);
    }
}
