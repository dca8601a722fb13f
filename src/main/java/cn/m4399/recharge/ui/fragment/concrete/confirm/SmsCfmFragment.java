/*
 * Shows an SMS payment confirmation page and starts the payment. initData loads the order for this
 * fragment's id, a pay handler, the price unit and a copy of the shared PaymentData, and may
 * override its money from the "money" argument. onCreateView then inflates the layout, and
 * initViews fills in the fee, goods name, hotlines and instruction text from that state.
 * bindClickListeners wires up back navigation, the call dialogs, the instruction dialog and the
 * pay button. The pay button sends the PaymentData, with the goods name as subject, to the handler
 * and forwards any fragment it returns to the listener.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.payimpl.factory.PayImplFactory;
import cn.m4399.recharge.control.strategy.goods.GoodsNameStrategy;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 支付确认界面，带客服电话、说明等.
 */
public class SmsCfmFragment extends BaseFragment {
    /**
     * Order looked up by fragment id; its channel supplies the price unit, the hotline and the
     * instruction label, title and text used on this page.
     */
    public Order payConfig;
    protected int mId;
    protected PayImpl payHandler;
    protected String priceUnit;
    /**
     * Comes from copy() of the shared PaymentData instance; money and subject are set on this
     * object, and it is the object passed to startPay.
     */
    protected PaymentData paymentData;
    /**
     * Becomes the payment subject in submitPay; first derived in initData, then derived again in
     * setGoodName.
     */
    protected String goodName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews reads payConfig, paymentData and priceUnit, so initData must already have
        // filled them or the setters fail.
        rootView = inflater.inflate(RLayout("m4399_rec_page_confirm_sms"), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void initData() {
        mId = getFragId();
        payConfig = OrderProvider.getOrder(mId);
        // May be null; submitPay then does nothing.
        payHandler = PayImplFactory.create(getActivity(), mId);
        priceUnit = payConfig.channel.unit;
        subjectFormatter = GoodsNameStrategy.getInstance();
        paymentData = PaymentData.getInstance().copy();
        // Uses the money from the copied PaymentData before the argument below can replace it, so
        // this value can be stale until setGoodName runs.
        goodName = subjectFormatter.getGoodsName(paymentData.getMoney());

        // If there are no arguments, the exception is caught and logged, and the money copied from
        // the shared instance is kept.
        try {
            Bundle bundle = getArguments();
            String money = bundle.getString("money");
            paymentData.setMoney(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        setBackText();
        setTitle();
        setGoodFee();
        setGoodName();
        setHotline();
        setInstruction();
    }

    private void setBackText() {
        TextView backText = (TextView) findViewByName("back_text");
        if (backText != null) {
            backText.setText(RStringStr("m4399_rec_previous_step"));
        }
    }

    protected void setTitle() {
        TextView title = (TextView) findViewByName("sdk_title");
        if (title != null) {
            title.setText(RString("m4399_rec_sms_cfm_title"));
        }
    }

    protected void setGoodFee() {
        TextView feeText = (TextView) findViewByName("sms_good_fee");
        if (feeText != null) {
            // getTextSize is in pixels, so a 30px text gives the fee a 40px span size.
            final float size = feeText.getTextSize() + 10;
            // The money string followed by the channel unit, e.g. "10" plus the unit text.
            String fee = paymentData.getMoney() + priceUnit;
            CharacterStyle style1 = new ForegroundColorSpan(0xFFFF7F17);
            CharacterStyle style2 = new AbsoluteSizeSpan((int) size);
            // The template string, the fee and both spans (opaque colour and enlarged size) go to
            // StringUtils.sectionFormat, which builds the styled text.
            SpannableStringBuilder feeSpan = StringUtils.sectionFormat(fee, RStringStr("m4399_rec_sms_good_price"),
                    new CharacterStyle[]{style1, style2});
            feeText.setText(feeSpan);
        }
    }

    protected void setGoodName() {
        // Recomputed here so the name matches the money after any override from the arguments in
        // initData.
        goodName = subjectFormatter.getGoodsName(paymentData.getMoney());
        String nameText = String.format(RStringStr("m4399_rec_sms_good_name"), goodName);
        TextView nameView = (TextView) rootView.findViewById(RId("sms_good_name"));
        if (nameView != null)
            nameView.setText(nameText);
    }

    protected void setHotline() {
        // Set hotline of game company available.
        String hotlineText = payConfig.channel.hotline;
        // The game hotline is shown with a colour span and an underline, which marks it as
        // tappable; the click is bound in bindClickListeners.
        CharacterStyle style1 = new ForegroundColorSpan(0xFF32BEFF);
        CharacterStyle style2 = new UnderlineSpan();
        SpannableStringBuilder hotlineSpan = StringUtils.sectionFormat(hotlineText, RStringStr("m4399_rec_sms_hotline"),
                new CharacterStyle[]{style1, style2});
        TextView hotline = (TextView) findViewByName("sms_hotline");
        if (hotline != null && payConfig != null) {
            hotline.setText(hotlineSpan);
        }

        // Set hotline of 4399.
        TextView hotline4399 = (TextView) findViewByName("sdk_telephone");
        if (hotline4399 != null && payConfig != null) {
            // The second hotline is underlined through the paint flags rather than a span, and its
            // text comes from a string resource.
            hotline4399.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hotline4399.setText(RStringStr("m4399_rec_hotline_4399"));
        }
    }

    protected void setInstruction() {
        // Set instruction button.
        TextView instruction = (TextView) findViewByName("sdk_instruction");
        if (instruction != null) {
            instruction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The label replaces the layout's default text only when the channel provides a
            // non-empty one.
            String instructions = payConfig.channel.instructionLabel;
            if (!StringUtils.isEmpty(instructions))
                instruction.setText(instructions);
        }
    }

    @Override
    public void bindClickListeners() {
        // Go back to select type.
        LinearLayout backbtn = (LinearLayout) findViewByName("other_type");
        if (backbtn != null) {
            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns to the previous step through the activity's normal back handling.
                    SmsCfmFragment.this.getActivity().onBackPressed();
                }
            });
        }
        // Offer to call the game company's hotline.
        TextView hotline = (TextView) findViewByName("sms_hotline");
        if (hotline != null) {
            hotline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the channel hotline when clicked, not the styled text shown in the
                    // view.
                    showCallDialog(payConfig.channel.hotline);
                }
            });
        }
        // Offer to call the 4399 hotline shown on the view.
        TextView hotline4399 = (TextView) findViewByName("sdk_telephone");
        if (hotline4399 != null) {
            hotline4399.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView number = (TextView) v;
                    // Dials whatever text the view shows, which setHotline set from the string
                    // resource.
                    showCallDialog(number.getText().toString());
                }
            });
        }
        //Show instructions after click the instruction.
        TextView instr = (TextView) findViewByName("sdk_instruction");
        if (instr != null) {
            instr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = payConfig.channel.instructionTitle;
                    // Title and body come from the channel at click time.
                    showDialog(title, payConfig.channel.instruction);
                }
            });
        }
        Button buyBtn = (Button) findViewByName("goto_pay");
        if (buyBtn != null) {
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPay();
                }
            });
        }
    }

    protected void submitPay() {
        // goodName is the value from setGoodName, so the views must have been built before paying.
        paymentData.setSubject(goodName);
        if (payHandler != null) {
            // Both callbacks replace the current fragment with the one supplied, through the
            // hosting listener and with the given payId.
            payHandler.startPay(paymentData, new PayCallback() {

                @Override
                public void showFragment(BaseFragment f, int payId) {
                    listener.onFragmentReplace(f, payId);
                }

                @Override
                public void showResult(PayResultFragment payResultFrag, int payId) {
                    listener.onFragmentReplace(payResultFrag, payId);
                }
            });
        }
    }


    @Override
    public View findViewByName(String id) {
        // RId resolves the name to a resource id; callers null-check the result because the view
        // may not be in this layout.
        return rootView.findViewById(RId(id));
    }
}
