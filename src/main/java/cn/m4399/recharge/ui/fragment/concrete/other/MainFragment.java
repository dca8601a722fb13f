/*
 * Main payment page. It shows the amount, goods subject, currency unit and role name of the
 * current payment, plus a grid of payment methods loaded for that amount. initData fills the state
 * that initViews, the inner adapter and the click listener read: the current order, pay items,
 * name strategy and role info. Clicking a message-type method shows an instruction dialog;
 * clicking any other method hands the first usable order id of that method to the fragment
 * listener. When the order lifetime setting is positive, a popup entry to the history page is
 * shown while the page is resumed and dismissed on pause or teardown.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.strategy.goods.GoodsNameStrategy;
import cn.m4399.recharge.control.strategy.identity.IdentityStrategy;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayItem;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.AppContext;
import cn.m4399.recharge.provider.OrderProvider;
import cn.m4399.recharge.provider.PayConfigChecker;
import cn.m4399.recharge.provider.PayState;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.InstructionDialog;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

public class MainFragment extends BaseFragment {
  private PaymentData order;
  /**
   * Pay methods for the current amount. The adapter and the click listener both index this by
   * position with valueAt, so they see the same ordering.
   */
  private SparseArray<PayItem> payItems;
  private GoodsNameStrategy.SubjectFormatter strategy;

  private GridView paymentGrid;

  /**
   * True when the order lifetime setting is above zero; it gates both showing and dismissing the
   * history popup.
   */
  private boolean lifeTimeEnabled;
  private PopupWindow recordEntryWindow;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    super.onCreateView(inflater, parent, savedInstanceState);
    rootView = inflater.inflate(RLayout("m4399_rec_page_main"), parent, false);
    initViews();
    // PayState is refreshed after the grid is set up, and adapter rows read PayState.isLimited
    // when they are bound.
    PayState.refresh();
    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    if (lifeTimeEnabled) {
      // Posted to the view's message queue so the popup is shown after the current work, once
      // rootView can anchor a window.
      rootView.post(new Runnable() {
        @Override public void run() {
          showRecordEntry();
        }
      });
    }
  }

  @Override public void onPause() {
    super.onPause();
    // The popup is dismissed and dropped on pause, destroyView and destroy alike; each call after
    // the first finds it null and does nothing.
    dismissRecordEntry();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    dismissRecordEntry();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    dismissRecordEntry();
  }

  final void showRecordEntry() {
    // Built once per show cycle. dismissRecordEntry nulls the field, so the next resume inflates a
    // new popup.
    if (recordEntryWindow == null) {
      Activity activity = getActivity();

      // Skips when the fragment is detached or its activity is finishing, since the popup needs a
      // live activity.
      if (null == activity || activity.isFinishing()) return;

      TextView recordEntryView = (TextView) LayoutInflater.from(getActivity()).inflate(
        RLayout("m4399_rec_popwin_record_entry"), null);
      recordEntryView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          openHistoryRecord();
        }
      });

      recordEntryWindow = new PopupWindow(recordEntryView, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, false);
      recordEntryWindow.setAnimationStyle(FtnnRes.RStyle("m4399HistoryRecordEntryAnim"));
    }

    // The isShowing check stops a repeated resume from showing the popup twice.
    if (!recordEntryWindow.isShowing()) {
      int offset = AppContext.getInstance().getResources().getDimensionPixelSize(
        FtnnRes.R("m4399_rec_record_entry_offset", "dimen"));
      // Anchored at the bottom right of the page and raised by the offset dimension resource.
      recordEntryWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, 0, offset);
    }
  }

  private void dismissRecordEntry() {
    if (lifeTimeEnabled) {
      if (recordEntryWindow != null) {
        recordEntryWindow.dismiss();
        recordEntryWindow = null;
      }
    }
  }

  final void openHistoryRecord() {
    HistoryRecordFragment history = new HistoryRecordFragment();
    listener.onFragmentSwitch(history, 67, 6);
  }

  @Override public void initData() {
    order = PaymentData.getInstance().getCurrent();
    // The current amount is published to OrderProvider before the pay items are loaded for that
    // same amount.
    OrderProvider.setCurrentAmount(order.getAmount());
    payItems = PayConfigChecker.loadPayItems(order.getAmount());
    strategy = GoodsNameStrategy.getInstance();
    roleInfo = IdentityStrategy.getInstance();

    // Example: a lifetime of 0 leaves the flag false, so no history popup appears and the dismiss
    // calls do nothing.
    lifeTimeEnabled = RechargeSettings.getSettings().getPorderLifeTime() > 0;
  }

  protected void initViews() {
    initPaymentGrid();
    initSum();
    initSubject();
    initUnit();
    initRoleInfo();
  }

  private void initSum() {
    TextView sumText = (TextView) findViewByName("sum");
    if (sumText != null) {
      sumText.setText(order.getAmount());
    }
  }

  private void initSubject() {
    String goodName = strategy.getGoodsName(order.getAmount());
    String subject = String.format(RStringStr("m4399_rec_good_subject"), goodName);

    TextView subjectText = (TextView) findViewByName("subject");
    if (subjectText != null) {
      subjectText.setText(subject);
    }
  }

  private void initUnit() {
    TextView unitText = (TextView) findViewByName("unit");
    if (unitText != null) {
      unitText.setText(RString("m4399_rec_unit_yuan"));
    }
  }

  private void initRoleInfo() {
    TextView roleInfoText = (TextView) findViewByName("role_info");
    if (roleInfoText != null) {
      if (roleInfo.hasRoleName()) {
        roleInfoText.setVisibility(View.VISIBLE);
        roleInfoText.setText(roleInfo.getRoleName());
      } else {
        roleInfoText.setVisibility(View.GONE);
      }
    }
  }

  private void initPaymentGrid() {
    paymentGrid = (GridView) findViewByName("payment_gridview");
    paymentGrid.setAdapter(new PayItemAdapter());
    paymentGrid.setOnItemClickListener(new PayItemClickedListener());
  }

  private void showMessageDialog(String message) {
    InstructionDialog dlg = new InstructionDialog(getActivity());
    // The title fills the title format with the message-channel name string.
    dlg.setTitle(String.format(RStringStr("m4399_rec_mt_title"), RStringStr("m4399_rec_mt_channel")));
    dlg.setMessage(message);
    dlg.show();
  }

  /**
   * Items that are not message-type get the plain bitmap. Message-type items get a LayerDrawable
   * with the subscript drawn over the icon in the same bounds.
   */
  final Drawable buildIcon(Boolean isSMS, Bitmap itemIcon) {
    Resources resources = AppContext.getInstance().getResources();
    BitmapDrawable icon = new BitmapDrawable(resources, itemIcon);

    if (!isSMS) {
      return icon;
    }

    BitmapDrawable subscript = (BitmapDrawable) resources.getDrawable(RDrawable("m4399_rec_mt_subscript"));
    Drawable[] layers = new Drawable[2];
    layers[0] = icon;
    layers[1] = subscript;
    return new LayerDrawable(layers);
  }

  class PayItemAdapter extends BaseAdapter {
    @Override public int getCount() {
      return payItems.size();
    }

    @Override public Object getItem(int i) {
      return payItems.valueAt(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    @Override public View getView(int i, View convertView, ViewGroup viewGroup) {
      final PayItem item = payItems.valueAt(i);

      // Reuses a recycled row when one is given and inflates a new one otherwise.
      if (convertView == null) {
        convertView = LayoutInflater.from(getActivity()).inflate(RLayout("m4399_rec_item_payment"), null);
      }

      // Hidden items become invisible, not gone, and only while PayState reports a limit, so the
      // grid keeps its cell positions.
      boolean isBlocked = item.hidden && PayState.isLimited();
      convertView.setVisibility(isBlocked ? View.INVISIBLE : View.VISIBLE);

      final ImageView icon = (ImageView) convertView.findViewById(RId("item_image"));
      icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

      // The tag records which icon URL this view expects. Because rows are recycled, a load that
      // finishes for an earlier item is ignored when its URI no longer matches.
      icon.setTag(item.icon);
      AppContext.getImageLoader().loadImage(item.icon, AppContext.getDisplayImageOptions(),
          new SimpleImageLoadingListener() {
        @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
          // A null bitmap from a failed load leaves the current image in place.
          if (null != loadedImage && imageUri.equals(icon.getTag())) {
            Drawable icDrawable = buildIcon(item.isMessageType(), loadedImage);
            icon.setImageDrawable(icDrawable);
          }
        }
      });

      TextView itemText = (TextView) convertView.findViewById(RId("item_text"));
      itemText.setText(item.name);

      return convertView;
    }
  }

  class PayItemClickedListener implements AdapterView.OnItemClickListener {
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      // The position maps to the same valueAt index the adapter used, so the clicked cell and the
      // item match.
      PayItem item = payItems.valueAt(i);
      FtnnLog.v("PayItemClickedListener, " + item);

      // Message-type items only show their message and never select a pay id.
      if (item.isMessageType()) {
        showMessageDialog(item.message);
        return;
      }

      // Pays with the first available, unexpired order of this item.
      for (Integer payId : item.payIds) {
        // A null order is skipped like an unavailable or expired one. If no id passes the checks,
        // nothing is selected and the click has no effect.
        Order order = OrderProvider.getOrder(payId);
        if (null != order && order.available && !order.isExpired()) {
          FtnnLog.v("PayItemClickedListener, " + order);
          // Only the first passing id is reported; the break keeps later ids from being reported
          // as well.
          listener.onPayIdChanged(payId);
          break;
        }
      }
    }
  }
}
