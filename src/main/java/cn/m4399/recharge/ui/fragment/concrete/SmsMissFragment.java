/*
 * Shows a grid of fixed amounts for SMS payment and routes payment for certain mode ids to an
 * SmsPayer. refreshViews splits recommendSums into amounts, rebuilds the grid, and sets the
 * order's money to the amount that findMatchestSum picks. The adapter tracks the selected position
 * and moves it on click, updating the money. onCreateView creates the SmsPayer and binds it to the
 * inflated view. pay needs that to have run first.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.control.payer.SmsPayer;
import cn.m4399.recharge.provider.PayCONST;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 充值方式为SMS时，显示为固定面额选择界面
 */
public class SmsMissFragment extends TypeFragment {

    protected String[] amounts; // 固定面额选择的金额
    protected GridView gridView;

    private SmsPayer smsPayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(RLayout("m4399_rec_page_sup_sms_miss"),
                container, false);

        // Refresh fragment contents.
        refreshViews();
        // The payer is created only after refreshViews and is bound to the finished rootView.
        smsPayer = new SmsPayer();
        smsPayer.bind(rootView);
        return rootView;
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        initGrid();
        selectMatchedAmount();
    }

    private void selectMatchedAmount() {
        // The index that findMatchestSum returns is used directly into amounts. The adapter
        // computes the same index, so the order's money and the highlighted button agree.
        int pos = StringUtils.findMatchestSum(order.getMoney(), amounts);
        updateMoney(amounts[pos]);
    }

    private void initGrid() {
        amounts = payConfig.channel.recommendSums.split(",");

        if (gridView != null)
            gridView.removeAllViewsInLayout();

        gridView = (GridView) findViewByName("rmd_gridview");
        SmsMissAmountAdapter adapter = new SmsMissAmountAdapter();
        gridView.setAdapter(adapter);
    }

    class SmsMissAmountAdapter extends BaseAdapter {

        /**
         * Grid position of the highlighted amount, first set from the order's current money.
         */
        int selectedIndex;

        public SmsMissAmountAdapter() {
            selectedIndex = StringUtils.findMatchestSum(order.getMoney(),
                    amounts);
        }

        @Override
        public int getCount() {
            return amounts.length;
        }

        @Override
        public Object getItem(int position) {
            return amounts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        RLayout("m4399_rec_item_rmd"), null);
            }
            final Button button = (Button) convertView
                    .findViewById(RId("rmd_item"));

            /**
             * order有subject&&面额小于order的最小金额时，该面额不可使用
             */
            if (isBelowMinimum(amounts[position])) {
                button.setEnabled(false);
                button.setTextColor(0xffaaaaaa);
            }
            // 金额后面添加单位
            button.setText(amounts[position] + unitName);

            /**
             * 初始时，判断哪个面值初始为选中状态
             */
            button.setSelected(position == selectedIndex);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将上次选中的item的state置为false；更新当前的选中状态
                    if (selectedIndex != position) {
                        // Children exist only for visible items, so the index is shifted by the
                        // first visible position. If the old item is off screen, the lookup is
                        // null and no deselect happens.
                        View unSelectedItem = parent.getChildAt(
                                selectedIndex - gridView.getFirstVisiblePosition());
                        Button unSelectedBtn = unSelectedItem == null ? null
                                : (Button) unSelectedItem.findViewById(RId("rmd_item"));
                        if (unSelectedBtn != null) {
                            unSelectedBtn.setSelected(false);
                        }

                        button.setSelected(true);

                        updateMoney(amounts[position]);
                        // Set only after the money is updated; clicking the already selected
                        // amount does nothing.
                        selectedIndex = position;
                    }
                }
            });
            return convertView;
        }

        private boolean isBelowMinimum(String amount) {
            int price = StringUtils.str2Int(amount, -1);
            int minimum = order.getMinMoney();
            // With an empty subject no amount is below the minimum; otherwise an unparseable
            // amount, read as -1, is below any minimum of zero or more.
            return !StringUtils.isEmpty(order.getSubject()) && price < minimum;
        }
    }

    @Override
    public void pay() {
        // Intercept associated payment mode: Sms
        if (mId == 80 || mId == 79
                || mId == PayCONST.SMS_EXTENTION) {
            smsPayer.pay(mId, order.getMoney(), listener);
        } else {
            super.pay();
        }
    }
}
