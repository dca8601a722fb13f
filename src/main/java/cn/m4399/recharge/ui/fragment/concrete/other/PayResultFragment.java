/*
 * Shows the outcome of a payment using an icon-prefixed message, optional tip and console-message
 * lines, and the role name, and opens a help web dialog from a link. initData fills orderInfo from
 * OrderProvider by the fragment id, and payResult from the "pay_result" argument, and sets
 * roleInfo. onCreateView inflates the layout and then calls initViews, whose show methods read
 * those fields. So initData's values must already be set by the time onCreateView runs. Each show
 * method looks up its own view by resource name.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.control.strategy.identity.IdentityStrategy;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.FtnnHelpWebDialog;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 
 * 支付结果页面
 * 
 */
public class PayResultFragment extends BaseFragment {

	/**
	 * Fragment id used as the key into OrderProvider for this page's order.
	 */
	protected int mId;
	/**
	 * Order looked up by mId; its channel supplies the page title.
	 */
	protected Order orderInfo;
	/**
	 * Result passed in through the "pay_result" argument; it drives the icon, message, tip and
	 * console-message text.
	 */
	protected PayResult payResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(
				RLayout("m4399_rec_page_pay_result"), container, false);

		initViews();
		return rootView;
	}

	@Override
	public void bindClickListeners() {
		super.bindClickListeners();

		// The help link is optional in the layout, so a missing view just leaves no click handler.
		TextView helpLink = (TextView) findViewByName("sdk_help_link");
		if (helpLink != null) {
			helpLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showHelpDialog();
				}
			});
		}
	}

	@Override
	public void initData() {
		order = PaymentData.getInstance().getCurrent();
		this.mId = this.getFragId();
		orderInfo = OrderProvider.getOrder(mId);
		// Throws if the fragment was created without arguments; "pay_result" must hold a
		// Parcelable PayResult.
		payResult = getArguments().getParcelable("pay_result");
		roleInfo = IdentityStrategy.getInstance();
	}

	/**
	 * 初始化视图
	 */
	protected void initViews() {
		showTitle();
		showResultMessage();
		showWarmTip();
		showOrderNumber();
		showIdentity();
	}

	protected void showTitle() {
		TextView titleText = (TextView) findViewByName("sdk_title");
		if (titleText != null) {
			titleText.setText(orderInfo.channel.title);
		}
	}

	/**
	 * 支付结果消息:带有icon
	 */
	private void showResultMessage() {
		// The icon choice depends only on isSuccess(); the message text comes from the result
		// itself.
		int iconId = payResult.isSuccess() ? RDrawable("m4399_rec_pay_success")
				: RDrawable("m4399_rec_pay_failed");
		TextView payResultTv = (TextView) findViewByName("pay_result");

		if (payResultTv != null) {
			Drawable imgDrawable = getResources().getDrawable(iconId);

			// The icon is sized to the text size in pixels, so it scales with the font instead of
			// using the drawable's intrinsic size.
			int wh = (int) payResultTv.getTextSize();

			imgDrawable.setBounds(0, 0, wh, wh);
			ImageSpan span = new ImageSpan(imgDrawable,
					ImageSpan.ALIGN_BASELINE);
			// "[image] " is a placeholder that the ImageSpan below paints over, so the text reads
			// as icon, space, message.
			SpannableStringBuilder ssb = new SpannableStringBuilder(
					"[image] " + payResult.getMsg());

			// The end index is "[image] ".length() - 1 = 8 - 1 = 7, so the span covers characters
			// 0 to 6, "[image]". The trailing space stays visible as a gap before the message.
			ssb.setSpan(span, 0, "[image] ".length() - 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			payResultTv.setText(ssb);
		}
	}

	/**
	 * 小提示
	 */
	private void showWarmTip() {
		// When the tip is empty, both the prefix and the tip line are hidden; otherwise both are
		// shown.
		String warmTips = payResult.getWarmTips();
		TextView warmWrapper = (TextView) findViewByName("warm_tip");
		TextView prefix = (TextView) findViewByName("warm_tip_port_prefix");

		if (prefix != null) {
			if (!StringUtils.isEmpty(warmTips)) {
				prefix.setVisibility(View.VISIBLE);
			} else {
				prefix.setVisibility(View.GONE);
			}
		}
		if (warmWrapper != null) {
			if (!StringUtils.isEmpty(warmTips)) {
				// The layout text of warm_tip is used as a format template, so it must hold a
				// placeholder such as %s that receives the tip.
				String result = warmWrapper.getText().toString();
				result = String.format(result, warmTips);
				warmWrapper.setVisibility(View.VISIBLE);
				warmWrapper.setText(result);
			} else {
				warmWrapper.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示订单号
	 */
	private void showOrderNumber() {
		TextView orderNumberText = (TextView) findViewByName("pay_eorder");

		// The console message is inserted into the pay_eorder text. If it is empty, that line and
		// its prefix label are hidden.
		String consoleMsg = payResult.getConsoleMsg();
		String orderNumber = orderNumberText.getText().toString();

		if (!StringUtils.isEmpty(consoleMsg)) {
			orderNumberText.setVisibility(View.VISIBLE);
			// As with the tip, the view's own text is the format string and the console message
			// fills its placeholder.
			orderNumber = String.format(orderNumber, consoleMsg);
			orderNumberText.setText(orderNumber);
		} else {
			TextView orderNumberPrefixText = (TextView) findViewByName("pay_order_prefix");
			if (orderNumberPrefixText != null) {
				orderNumberPrefixText.setVisibility(View.GONE);
			}
			orderNumberText.setVisibility(View.GONE);
		}
	}

	private void showIdentity() {
		TextView accountText = (TextView) findViewByName("pay_identity");

		if (accountText != null) {
			// The role line appears only when the identity strategy reports a role name.
			if (roleInfo.hasRoleName()) {
				accountText.setVisibility(View.VISIBLE);
				accountText.setText(roleInfo.getRoleName());
			} else {
				accountText.setVisibility(View.GONE);
			}
		}
	}

	public void showHelpDialog() {
		// The dialog is shown through the hosting activity's support fragment manager, so the
		// activity must be a FragmentActivity.
		FtnnHelpWebDialog.newInstance().show(
				getActivity().getSupportFragmentManager(), "HelpWebDialog");
	}
}
