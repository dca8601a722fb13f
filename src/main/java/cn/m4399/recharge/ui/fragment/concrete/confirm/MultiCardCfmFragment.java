/*
 * Shows the confirmation page for paying with one of several card types. It builds its view,
 * writes the accepted card types and the back-button label into named TextViews, and copies the
 * amount from the fragment arguments onto the inherited order. On pay, it reads the serial and
 * password fields and passes a CardPayment built from that order to the inherited doPay.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.recharge.model.order.CardPayment;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.utils.common.StringUtils;

public class MultiCardCfmFragment extends TypeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is assigned before refreshViews, which finds its views by name.
        rootView = inflater.inflate(RLayout("m4399_rec_page_confirm_multi_card"), container, false);
        refreshViews();
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        // If there are no arguments, the null Bundle throws here and the exception is only
        // printed, so the order keeps its previous money.
        try {
            Bundle bundle = getArguments();
            String money = bundle.getString("money");
            order.setMoney(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        setIndicator();
        setBackText();
    }

    /**
     * 支持的卡类型.
     */
    protected void setIndicator() {
        TextView indicator = (TextView) findViewByName("card_inidicator");
        if (indicator != null) {
            // Opaque orange (alpha FF, RGB FF7F17) is the single style passed to sectionFormat for
            // the channel's card types.
            CharacterStyle style1 = new ForegroundColorSpan(0xFFFF7F17);
            SpannableStringBuilder text = StringUtils.sectionFormat(payConfig.channel.cardTypes,
                    RStringStr("m4399_rec_multi_card_indicator"), new CharacterStyle[]{style1});
            indicator.setText(text);
        }
    }

    private void setBackText() {
        TextView backText = (TextView) findViewByName("back_text");
        if (backText != null) {
            backText.setText(RStringStr("m4399_rec_previous_step"));
        }
    }

    /**
     * 提交充值.
     */
    @Override
    public void pay() {
        // A missing field leaves its value null, and CardPayment receives it unchecked; empty
        // input is passed as an empty string.
        String cardSerial = null;
        EditText serialEditText = (EditText) findViewByName("serial");
        if (serialEditText != null) {
            cardSerial = serialEditText.getText().toString();
        }
        String cardPwd = null;
        EditText pwdEditText = (EditText) findViewByName("passwd");
        if (pwdEditText != null) {
            cardPwd = pwdEditText.getText().toString();
        }

        CardPayment cp = new CardPayment(order, cardSerial, cardPwd);
        super.doPay(cp);
    }
}
