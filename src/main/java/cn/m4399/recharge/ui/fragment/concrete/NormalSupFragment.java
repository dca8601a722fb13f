/*
 * Lets the user choose a preset amount from a grid or type a custom one into input_sum.
 * refreshViews attaches a TextWatcher to the input, splits recommendSums into amounts and rebuilds
 * the grid. Typed text is checked on each change: empty text disables pay, a leading zero is
 * removed, input longer than five characters is cut, and an out-of-range value disables pay with a
 * toast. Valid text highlights a matching preset and updates the money. Clicking a preset clears
 * every visible selection, selects that button, then clears the input with the watcher detached.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.utils.common.StringUtils;

public class NormalSupFragment extends TypeFragment {

	protected String[] amounts; // 固定面额选择的金额
	protected EditText amountInput;
	protected GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(RLayout("m4399_rec_page_sup_normal"),
				container, false);
		// 刷新界面数据
		refreshViews();
		return rootView;
	}

	@Override
	public void refreshViews() {
		super.refreshViews();

		amountInput = (EditText) findViewByName("input_sum");
		// The input field is looked up by name and may be absent; the watcher is only attached
		// when it exists.
		if (amountInput != null)
			amountInput.addTextChangedListener(amountWatcher);
		initGrid();
	}

	private void initGrid() {
		amounts = payConfig.channel.recommendSums.split(",");

		if (gridView != null)
			gridView.removeAllViewsInLayout();

		gridView = (GridView) findViewByName("rmd_gridview");
		NormalAmountAdapter adapter = new NormalAmountAdapter();
		gridView.setAdapter(adapter);
	}

	// 选中与输入金额相同的面额按钮，其余取消选中
	final void highlightAmount(String amount) {
		// Only child views that currently exist, that is visible items, are checked. Each label
		// has unitName stripped before comparing, so input "50" selects the button whose text is
		// "50" plus unitName.
		for (int i = 0; i < gridView.getChildCount(); ++i) {
			Button button = (Button) gridView.getChildAt(i).findViewById(
					RId("rmd_item"));
			if (button == null) {
				continue;
			}

			if (amount.equals(button.getText().toString().replace(unitName, ""))) {
				button.setSelected(true);
			} else if (button.isSelected()) {
				button.setSelected(false);
			}
		}
	}

	private TextWatcher amountWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			/**
			 * 已删除为空
			 */
			String amount = amountInput.getText().toString();
			// Empty text only disables pay and shows no toast, so clearing the field is not
			// treated as an error.
			if (amount.length() == 0) {
				payButton.setEnabled(false);
				return;
			}

			/**
			 * 第一个字符为0
			 */
			if (amount.startsWith("0")) {
				// Deleting from the Editable triggers this watcher again with the shortened text,
				// so "05" is rechecked as "5". A lone "0" becomes empty, which disables pay, and
				// the error toast is then shown.
				s.delete(0, 1);
				if ("0".equals(amount)) {
					showAmountError();
				}
				return;
			}

			// The last character is removed and the nested callback checks what remains; e.g.
			// "123456" becomes "12345".
			if (s.length() > 5) {
				s.delete(s.length() - 1, s.length());
				Toast.makeText(
						getActivity(),
						getActivity().getApplicationContext().getString(RString("m4399_rec_amount_error_formatter"),
								minAmount(), maxAmount()), Toast.LENGTH_SHORT)
						.show();

			} else {
				highlightAmount(amount);
				// 金额需为【最小值，最大值】范围内
				int price = StringUtils.str2Int(amount, -1);
				// str2Int yields -1 for text it cannot parse, which falls below the minimum. With
				// bounds 10 and 500, "9" and "501" both disable pay.
				if (price < minAmount() || price > maxAmount()) {
					showAmountError();
				} else {
					// updateMoney runs only when the money actually changes.
					if (!amount.equals(order.getMoney())) {
						updateMoney(amount);
					}
					payButton.setEnabled(true); // 满足条件，付款按钮处于可用状态
				}
			}
		}

		private void showAmountError() {
			payButton.setEnabled(false); // 不满足条件，付款按钮处于不可用状态
			Toast.makeText(
					getActivity(),
					getActivity().getApplicationContext().getString(RString(
							"m4399_rec_amount_error_formatter"), minAmount(),
							maxAmount()), Toast.LENGTH_SHORT).show();
		}

		private int minAmount() {
			return payController.getMinAmount();
		}

		private int maxAmount() {
			return payController.getMaxAmount();
		}
	};

	/**
	 * The watcher is detached while the field is cleared, so the empty-text branch does not
	 * disable pay after a preset is picked. It is re-attached afterward so typing is checked
	 * again.
	 */
	public void selectAmount(int position) {
		amountInput.removeTextChangedListener(amountWatcher);
		amountInput.setText("");
		amountInput.clearFocus();
		amountInput.addTextChangedListener(amountWatcher);

		updateMoney(amounts[position]);
	}

	class NormalAmountAdapter extends BaseAdapter {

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
			 * 初始化button的文字
			 */
			// 金额后面添加单位
			button.setText(amounts[position] + RStringStr("m4399_rec_unit_yuan"));
			/**
			 * order有subject&&面额小于order的最小金额时，该面额不可使用
			 */
			if (isBelowMinimum(amounts[position])) {
				button.setEnabled(false);
				button.setTextColor(0xffaaaaaa);
			}

			// A button starts selected only when its amount string equals the order's money
			// exactly.
			if (order.getMoney().equals(amounts[position])) {
				button.setSelected(true);
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/*
					 * Iterate gridView for deselecting all selected items
					 * except the selected one.
					 */
					for (int i = parent.getChildCount(); i > 0; --i) {
						// All visible children are deselected before the clicked button is
						// selected, so at most one visible preset appears chosen.
						Button unSelectedBtn = (Button) parent
								.getChildAt(i - 1).findViewById(RId("rmd_item"));
						if (unSelectedBtn != null)
							unSelectedBtn.setSelected(false);
					}
					button.setSelected(true);
					selectAmount(position);
				}
			});
			return convertView;
		}

		private boolean isBelowMinimum(String amount) {
			int price = StringUtils.str2Int(amount, -1);
			int minimum = order.getMinMoney();
			// The minimum only applies when the order has a subject; unparseable amounts become -1
			// and so fall below it.
			return !StringUtils.isEmpty(order.getSubject()) && price < minimum;
		}
	}
}
