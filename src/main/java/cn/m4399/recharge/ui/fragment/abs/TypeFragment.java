/*
 * Base for the payment-type pages. initData loads the current order, the channel config and a pay
 * controller for the type id the host reports, and refreshViews fills the title, amount, subject,
 * unit, role, hotline and instruction views from them. On top of the base bindings, it adds a back
 * action for choosing another type, a pay button and an instruction dialog. Paying stamps the
 * subject from the last bindSubject onto the order and hands it to the controller, whose callbacks
 * ask the host to replace the current fragment.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.payimpl.factory.PayImplFactory;
import cn.m4399.recharge.control.strategy.goods.GoodsNameStrategy;
import cn.m4399.recharge.control.strategy.identity.IdentityStrategy;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Base class for recharge Fragment.
 */
public abstract class TypeFragment extends BaseFragment {
    /**
     * Display unit from the channel config, set in initData and again by bindUnit.
     */
    public String unitName;
    /**
     * Goods name computed by bindSubject from the amount; doPay copies it into the order.
     */
    protected String subject;
    /**
     * Id of the payment type this page serves; used to look up payConfig and to create
     * payController.
     */
    protected int mId;

    protected Order payConfig;
    public PayImpl payController;
    public Button payButton;

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();

        LinearLayout otherTypeLayout = (LinearLayout) findViewByName("other_type");
        if (otherTypeLayout != null) {
            otherTypeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 选择其他支付方式，实际上是返回上一级方式选择页
                    getActivity().onBackPressed();
                }
            });
        }

        // 前往付款/确认跳转页
        payButton = (Button) findViewByName("goto_pay");
        if (payButton != null) {
            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 前往支付后，暂时锁住支付按钮
                    v.setEnabled(false);

                    // 这里可能是两步，对于卡类是由选卡到确认，对于其他则是选面值跳转去支付
                    pay();
                }
            });
        }

        // 显示支付说明
        TextView instructionView = (TextView) findViewByName("sdk_instruction");
        if (instructionView != null) {
            instructionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads payConfig, which initData must have loaded before this click.
                    String inst = payConfig.channel.instruction;
                    showDialog(payConfig.channel.instructionTitle, inst);
                }
            });
        }
    }

    /**
     * Subclass only override this function to init data,such as who is the
     * buddy,what is the goods' subject,etc
     */
    @Override
    protected void initData() {
        // 获取订单配置
        order = PaymentData.getInstance().getCurrent();
        // Taken from the host listener, which onAttach installed before onCreate ran this method.
        mId = getFragId();
        // The next lines dereference payConfig, so a config must exist for mId.
        payConfig = OrderProvider.getOrder(mId);
        payController = PayImplFactory.create(getActivity(), mId);

        unitName = payConfig.channel.unit;
        subjectFormatter = GoodsNameStrategy.getInstance();
        roleInfo = IdentityStrategy.getInstance();
    }

    /**
     * Each step skips views the layout lacks, so one sequence serves different page layouts.
     */
    protected void refreshViews() {
        bindTitle();
        bindSum();
        bindSubject();
        bindUnit();
        bindRoleInfo();
        bindHotline();
        bindInstruction();
    }

    protected void bindTitle() {
        TextView titleView = (TextView) findViewByName("sdk_title");
        if (titleView != null) {
            titleView.setText(payConfig.channel.title);
        }
    }

    protected void bindSum() {
        // Shows the order's amount as it is.
        TextView sum = (TextView) rootView.findViewById(RId("sum"));
        if (sum != null) {
            sum.setText(order.getMoney());
        }
    }

    protected void bindSubject() {
        // The subject is computed even if the layout has no subject view, so doPay still has a
        // value to send.
        subject = subjectFormatter.getGoodsName(order.getMoney());
        // The resource string is a format pattern that receives the goods name.
        String subjectText = String.format(RStringStr("m4399_rec_good_subject"),
                subject);
        TextView subjectView = (TextView) rootView.findViewById(RId("subject"));
        if (subjectView != null) {
            subjectView.setText(subjectText);
        }
    }

    protected void bindUnit() {
        // 单位根据通道配置显示：豆还是币什么的
        unitName = payConfig.channel.unit;
        TextView unit = (TextView) findViewByName("unit");
        if (unit != null) {
            unit.setText(unitName);
        }
    }

    protected void bindRoleInfo() {
        TextView roleInfoView = (TextView) findViewByName("role_info");
        if (roleInfoView != null) {
            // The view is hidden entirely when no role name is known, rather than left blank.
            if (roleInfo.hasRoleName()) {
                roleInfoView.setVisibility(View.VISIBLE);
                roleInfoView.setText(roleInfo.getRoleName());
            } else {
                roleInfoView.setVisibility(View.GONE);
            }
        }
    }

    public void bindHotline() {
        TextView hotline = (TextView) findViewByName("sdk_telephone");
        if (hotline != null) {
            // The text comes from a string resource; BaseFragment's hotline click dials whatever
            // this view shows.
            if (payConfig != null) {
                hotline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                hotline.setText(RStringStr("m4399_rec_hotline_4399"));
            }
        }
    }

    protected void bindInstruction() {
        TextView insView = (TextView) findViewByName("sdk_instruction");
        if (insView != null) {
            insView.getPaint()
                    .setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // An empty label leaves the layout's own text in place, still underlined.
            String inst = payConfig.channel.instructionLabel;
            if (StringUtils.isEmpty(inst)) {
                return;
            }
            insView.setText(inst);
        }
    }

    /**
     * 更新面值，并刷新显示的 sum 和 subject
     */
    public void updateMoney(String newMoney) {
        // Only amount-dependent views are refreshed; title, unit and instruction stay as they
        // were.
        order.setMoney(newMoney);
        bindSum();
        bindSubject();
    }

    /**
     * Subclasses may override this; MultiCardFragment goes to a confirmation page instead.
     */
    public void pay() {
        doPay(order);
    }

    protected void doPay(PaymentData order) {
        // 订单设置 subject 的值
        order.setSubject(subject);

        // Without a controller nothing is started, and the pay button stays disabled.
        if (payController != null) {
            payController.startPay(order, new PayCallback() {
                @Override
                public void showFragment(BaseFragment fragment, int paymentId) {
                    // Both callbacks replace the current page through the host: one with an
                    // intermediate fragment, the other with the result page.
                    listener.onFragmentReplace(fragment, paymentId);
                }

                @Override
                public void showResult(PayResultFragment resultFragment, int paymentId) {
                    listener.onFragmentReplace(resultFragment, paymentId);
                }
            });
        }
    }
}
