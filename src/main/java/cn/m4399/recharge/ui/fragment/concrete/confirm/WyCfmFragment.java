/*
 * Lets the user pick a bank for an online-banking payment and then submits it. initData applies
 * the optional "money" argument to the inherited order, wraps the order in a WyPayment and parses
 * the bank list from the payment config. refreshViews binds a grid whose adapter shows each bank
 * as a selectable button. The adapter tracks the selected position and writes the selected bank's
 * code into the WyPayment, which pay() passes to the inherited doPay.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.m4399.recharge.model.order.WyPayment;
import cn.m4399.recharge.provider.PayConfigManager;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.utils.common.StringUtils;

import org.json.JSONObject;

public class WyCfmFragment extends TypeFragment {
    WyPayment bankPayment;
    protected GridView bankGrid;
    /**
     * Starts empty so the adapter's count is zero when the config has no bank list.
     */
    protected BankItem[] banks = new BankItem[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(RLayout("m4399_rec_page_confirm_wangyin"), container, false);
        refreshViews();
        return rootView;
    }

    @Override
    public void initData() {
        // The order comes from the superclass; the money override must come before the WyPayment
        // is built from it.
        super.initData();
        try {
            Bundle bundle = getArguments();
            String money = bundle.getString("money");
            order.setMoney(money);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bankPayment = new WyPayment(order);
        loadBanks();
    }

    private void loadBanks() {
        String bankSet = null;
        JSONObject config = PayConfigManager.getInstance().getConfig();
        if (config != null) {
            // Channel settings sit under the key "710", and their "bank" value holds the bank
            // list.
            JSONObject payChannel = config.optJSONObject("710");
            if (payChannel != null)
                bankSet = payChannel.optString("bank");
        }
        if (!StringUtils.isEmpty(bankSet)) {
            // The list format is "code,name|code,name"; e.g. "A,Bank A|B" gives (A, "Bank A") and
            // (B, "B"), since a missing name falls back to the code.
            String banksConfig[] = bankSet.split("\\|");
            banks = new BankItem[banksConfig.length];
            for (int i = 0; i < banksConfig.length; i++) {
                String bankWithCode[] = banksConfig[i].split(",");
                banks[i] = new BankItem(bankWithCode[0], bankWithCode.length > 1 ? bankWithCode[1] : bankWithCode[0]);
            }
        }
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        setupBankGrid();
        setBackText();
    }

    private void setBackText() {
        TextView backText = (TextView) findViewByName("back_text");
        if (backText != null) {
            backText.setText(RStringStr("m4399_rec_previous_step"));
        }
    }

    private void setupBankGrid() {
        if (this.bankGrid != null) {
            // Clears the old grid's children before its adapter is replaced.
            this.bankGrid.removeAllViewsInLayout();
        }
        this.bankGrid = ((GridView) findViewByName("rmd_gridview"));
        // A new adapter starts with selectedIndex 0, so each refresh resets the choice to the
        // first bank.
        this.bankGrid.setAdapter(new BankAdapter());
    }

    @Override
    public void pay() {
        super.doPay(bankPayment);
    }

    public final class BankItem {
        BankItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String code;
        public String name;
    }

    class BankAdapter extends BaseAdapter {
        /**
         * Defaults to 0, so the first bank is preselected without a click.
         */
        int selectedIndex;

        private BankAdapter() {
        }

        @Override
        public int getCount() {
            return WyCfmFragment.this.banks.length;
        }

        @Override
        public Object getItem(int i) {
            return WyCfmFragment.this.banks[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, final ViewGroup group) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(WyCfmFragment.this.getActivity()).inflate(RLayout("m4399_rec_item_rmd"),
                        null);
            }

            final Button bankView = (Button) view.findViewById(RId("rmd_item"));
            bankView.setText(WyCfmFragment.this.banks[i].name);
            bankView.setSelected(i == selectedIndex);
            // Drawing the selected row writes its code into the payment, so the default first bank
            // has a code before any click.
            if (i == selectedIndex) {
                WyCfmFragment.this.bankPayment.setBankCode(WyCfmFragment.this.banks[i].code);
            }
            bankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != i) {
                        // Grid children exist only for visible rows, so the position is offset by
                        // the first visible one; e.g. selected 5 with first visible 3 gives child
                        // 2.
                        View selectedItem = group.getChildAt(selectedIndex - WyCfmFragment.this.bankGrid.getFirstVisiblePosition());
                        // When the old selection is scrolled out of view there is no child, and
                        // only the new button is marked.
                        Button selectedView = selectedItem == null ? null : (Button) selectedItem.findViewById(RId("rmd_item"));
                        if (selectedView != null)
                            selectedView.setSelected(false);
                        bankView.setSelected(true);
                        WyCfmFragment.this.bankPayment.setBankCode(WyCfmFragment.this.banks[i].code);
                        selectedIndex = i;
                    }
                }
            });
            return view;
        }
    }
}
