/*
 * Page for paying with one of several card types. It picks a starting card, lists in a grid every
 * card type accepted for the current amount, and sends the user to a confirmation page instead of
 * paying directly. onCreate sets mId before the base onCreate runs the overridden initData, then
 * builds cardList from the order's amount. Picking a card in the grid changes mId, tells the host,
 * reloads the channel config and controller for that card, and redraws the page, including a fresh
 * grid adapter.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import cn.m4399.recharge.model.CardType;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.callbacks.CardFilter;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.provider.PayCONST;
import cn.m4399.recharge.provider.PayState;
import cn.m4399.recharge.control.payimpl.factory.PayImplFactory;
import cn.m4399.recharge.control.strategy.identity.IdentityStrategy;
import cn.m4399.recharge.control.strategy.goods.GoodsNameStrategy;
import cn.m4399.recharge.ui.fragment.concrete.confirm.MultiCardCfmFragment;
import cn.m4399.recharge.utils.common.FtnnRes;

import java.util.ArrayList;

public class MultiCardFragment extends TypeFragment {
    protected GridView cardGrid;
    protected ArrayList<CardType> cardList;
    /**
     * Decides whether a card config can be used for a given amount; every selection step below
     * consults it.
     */
    protected CardFilter checker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 确定默认卡号后才会初始化父类的 initData()，mId 也在这里确定。
        mId = getDefaultCardId();
        super.onCreate(savedInstanceState);

        // Relies on the order field that initData set during super.onCreate.
        cardList = buildCardList(order.getMoney());
    }

    @Override
    protected void initData() {
        // 不调用父类的 initData()，以保留已确定的 mId
        order = PaymentData.getInstance().getCurrent();

        // 公用参数初始化
        payConfig = OrderProvider.getOrder(mId);
        // A new controller is created each time the card changes, through onCardSelected.
        payController = PayImplFactory.create(getActivity(), mId);

        unitName = payConfig.channel.unit;
        subjectFormatter = GoodsNameStrategy.getInstance();
        roleInfo = IdentityStrategy.getInstance();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();

        bindCardGrid();
        bindNextButton();
    }

    private void bindNextButton() {
        Button next = (Button) findViewByName("goto_pay");
        if (next != null) {
            next.setText(FtnnRes.RString("m4399_rec_next_step"));
        }
    }

    /**
     * 获取默认卡类型号：优先使用上次保存且仍可用的卡类型
     * 
     * @return 默认卡号
     */
    protected int getDefaultCardId() {
        // The saved last card type is only considered when PayState has at least one record.
        boolean isEmpty = PayState.getRecordCount() == 0;
        String money = PaymentData.getInstance().getMoney();

        // 之前存储过卡类型号，且选择合法，即可直接返回
        if (!isEmpty) {
            int type = PayState.getLastCardType();
            // 选择合法
            if (PayCONST.MCARD_SET.contains(type)) {
                Order cfg = OrderProvider.getOrder(type);
                if (cfg != null && checker.accept(cfg, money)) {
                    return type;
                }
            }
        }

        // 不存在上次卡类型，或者不合法，都需要重新判断
        return findFirstAvailableCard();
    }

    /**
     * 按卡类列表顺序查找第一个可用方式
     * 
     * @return 返回卡号
     */
    private int findFirstAvailableCard() {
        String money = PaymentData.getInstance().getMoney();
        // Scans MCARD_ARRAY in order and returns the first card that has a config and that the
        // checker accepts for the amount.
        for (int i = 0; i < PayCONST.MCARD_ARRAY.length; i++) {
            int cur = PayCONST.MCARD_ARRAY[i];
            Order cfg = OrderProvider.getOrder(cur);
            if (cfg == null) {
                continue;
            }

            if (checker.accept(cfg, money)) {
                return cur;
            }
        }
        // 没有可用卡类时的默认卡类型
        return 68;
    }

    /**
     * 构建卡类列表，只保留对该面值可用的卡类
     * 
     * @return 过滤后的支付方式列表
     */
    protected ArrayList<CardType> buildCardList(String money) {
        final ArrayList<CardType> types = new ArrayList<CardType>();
        // idx always equals types.size(), so each add appends and the list keeps MCARD_ARRAY
        // order. Cards without a config, or rejected for the amount, are left out.
        for (int i = 0, idx = 0; i < PayCONST.MCARD_ARRAY.length; i++) {
            int cur = PayCONST.MCARD_ARRAY[i];
            Order cfg = OrderProvider.getOrder(cur);
            if (cfg == null) {
                continue;
            }

            // 将合法的加入列表中
            if (checker.accept(cfg, money)) {
                types.add(idx++, new CardType(cur, cfg.channel.name));
            }
        }
        return types;
    }

    private void bindCardGrid() {
        if (null != cardGrid) {
            // Clears the old grid's child views before a new adapter is attached.
            cardGrid.removeAllViewsInLayout();
        }

        cardGrid = (GridView) findViewByName("card_type_gridview");
        // A fresh adapter is built on each refresh, so its highlighted index is recomputed from
        // the current mId.
        cardGrid.setAdapter(new CardAdapter());
    }

    final void onCardSelected(int position) {
        // position indexes cardList, which is the list the adapter's rows come from.
        mId = cardList.get(position).id;
        listener.onTypeChanged(mId);

        // initData and then refreshViews reload the config and controller for the new card and
        // redraw the page, including a new grid adapter.
        initData();
        refreshViews();
    }

    @Override
    public void pay() {
        // For cards, pay leads to the confirmation page rather than starting the payment.
        goToConfirm();
    }

    private void goToConfirm() {
        // 传递参数至确认页
        Bundle args = new Bundle();
        // The confirmation fragment receives the amount under the key "money" and is opened
        // through the host with the current card id.
        args.putString("money", order.getMoney());

        BaseFragment fragment = new MultiCardCfmFragment();
        fragment.setArguments(args);

        listener.onFragmentOpen(fragment, mId);
    }

    class CardAdapter extends BaseAdapter {
        /**
         * Index of the highlighted card. If mId is not in cardList it stays 0. For example, cards
         * with ids 5 and 7 and an mId of 7 give selectedIndex 1.
         */
        int selectedIndex = 0;

        CardAdapter() {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).id == mId) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup group) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
                        RLayout("m4399_rec_item_card"), null);
            }

            final Button button = (Button) view.findViewById(RId("rmd_item"));
            CardType card = cardList.get(position);

            // 设置按钮背景
            if (position == 0) {
                // Only the first cell gets its own background drawable.
                button.setBackgroundResource(RDrawable("m4399_rec_card_first_btn_bg"));
            }

            button.setText(card.name);

            // 高亮默认选项
            button.setSelected(position == selectedIndex);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the card that is already highlighted does nothing.
                    if (selectedIndex != position) {
                        // 停用前一个
                        View prevItem = group.getChildAt(
                                selectedIndex - cardGrid.getFirstVisiblePosition());
                        // The previous cell is found by offsetting selectedIndex by the first
                        // visible position. If that cell is scrolled out of view, no child exists
                        // and only the new button changes state.
                        Button prevBtn = prevItem == null ? null
                                : (Button) prevItem.findViewById(RId("rmd_item"));
                        if (prevBtn != null) {
                            prevBtn.setSelected(false);
                        }

                        // 设置选中状态
                        button.setSelected(true);
                        // onCardSelected builds a new adapter through refreshViews, so the
                        // selectedIndex assignment that follows affects only this outgoing
                        // adapter.
                        onCardSelected(position);
                        selectedIndex = position;
                    }
                }
            });
            return view;
        }
    }
}
