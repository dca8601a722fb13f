/*
 * Shows the recharge order history held by OrderManager as a list, or an empty-state message when
 * there are no orders. initData takes a snapshot of the orders, and refreshList builds the list
 * from that snapshot through an inner adapter that reads the same array. The refresh area asks
 * OrderManager to query all orders, with this fragment as the listener. showRefreshing and
 * onTransactionFinished then show a progress dialog, reload the snapshot, rebuild the list and
 * toast a summary. Leaving the view queues an inquiry for every order still in the processing
 * state.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.control.inquiry.InquiryDispatcher;
import cn.m4399.recharge.model.order.OrderState;
import cn.m4399.recharge.model.order.RechargeRecord;
import cn.m4399.recharge.provider.order.OrderListener;
import cn.m4399.recharge.provider.order.OrderManager;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.OrderRecordRow;
import cn.m4399.recharge.ui.widget.RefreshOrderArea;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

public class HistoryRecordFragment extends BaseFragment implements OrderListener {
  /**
   * Snapshot read by the adapter. It is replaced when a query finishes, so the list must be
   * rebuilt to show the new data.
   */
  private RechargeRecord[] orders;
  private ListView orderListView;
  OrderManager orderManager;
  private ProgressDialog progressDialog;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    super.onCreateView(inflater, parent, savedInstanceState);

    rootView = inflater.inflate(RLayout("m4399_rec_page_history_record"), parent, false);

    initViews();
    return rootView;
  }

  @Override public void bindClickListeners() {
    super.bindClickListeners();
    LinearLayout backArea = (LinearLayout) findViewByName("ll_record_back");
    if (backArea != null) backArea.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });

    RefreshOrderArea refreshArea = (RefreshOrderArea) findViewByName("ll_refresh_order");
    if (refreshArea != null) {
      // With no orders the area is disabled and gets no listener, so a refresh cannot start from
      // an empty page.
      if (hasOrders()) {
        refreshArea.setRefreshing(true);
        refreshArea.setEnabled(true);
        refreshArea.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Pending inquiries are cleared first so they do not run alongside the full query.
            cancelRequest();
            v.setEnabled(false); //prevent multi click
            orderManager.queryAll(HistoryRecordFragment.this);
          }
        });
      } else {
        refreshArea.setEnabled(false);
      }
    }
  }

  public void cancelRequest() {
    InquiryDispatcher.clearInquiries();
  }

  /**
   * Hands each order currently in the processing state to the inquiry dispatcher, so its status
   * keeps being checked after this page closes. An empty result enqueues nothing.
   */
  private void inquireProcessingOrders() {
    RechargeRecord[] orders = OrderManager.getInstance().getOrdersByState(OrderState.PROCESSING);
    for (int i = 0; i < orders.length; i++) {
      InquiryDispatcher.enqueueInquiry(orders[i]);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    inquireProcessingOrders();
  }

  @Override public void initData() {
    orderManager = OrderManager.getInstance();
    orders = orderManager.getOrders();
  }

  protected void initViews() {
    refreshList();
  }

  private void refreshList() {
    // Relies on orders having been set by initData. When it is null or empty, the list container
    // is hidden and the no-record text is shown instead.
    if (hasOrders()) {
      // Clears views left by the previous adapter before a new adapter is set for the reloaded
      // orders.
      if (orderListView != null) orderListView.removeAllViewsInLayout();
      orderListView = (ListView) findViewByName("lv_order_list");
      orderListView.setAdapter(new HistoryRecordAdapter());
    } else {
      ((TextView) findViewByName("tv_no_record")).setVisibility(View.VISIBLE);
      ((LinearLayout) findViewByName("ll_record_container")).setVisibility(View.GONE);
    }
  }

  private boolean hasOrders() {
    return null != orders && orders.length > 0;
  }

  @Override public void showRefreshing() {
    // The dialog is created lazily and reused until onTransactionFinished dismisses and clears it;
    // the next refresh then builds a new one.
    if (null == progressDialog) {
      progressDialog = new ProgressDialog(getActivity(), FtnnRes.RStringStr("m4399_rec_on_refreshing_order"));
    }
    progressDialog.show();
  }

  @Override public void onTransactions(RechargeRecord order) {
    FtnnLog.v("onTransactions");
  }

  @Override public void onTransactionFinished(int orderCount) {
    FtnnLog.v("onTransactionFinished");
    // Reloads from the manager rather than reusing the old array, so the results of the query
    // appear in the rebuilt list.
    orders = orderManager.getOrders();
    refreshList();

    if (null != progressDialog) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    // A count of zero gives the no-refresh-needed message; otherwise the count fills the format
    // string, so 3 updated orders yields the finished message with 3.
    String refreshSummary = (0 == orderCount) ? FtnnRes.RStringStr("m4399_rec_no_need_refresh") : String.format(
      FtnnRes.RStringStr("m4399_rec_on_refresh_finished"), orderCount);
    Toast.makeText(getActivity(), refreshSummary, Toast.LENGTH_LONG).show();
  }

  /**
   * Reads the fragment's orders field on every call, so it reflects whichever snapshot is current.
   * Each getView builds a fresh OrderRecordRow for the position.
   */
  class HistoryRecordAdapter extends BaseAdapter {
    @Override public int getCount() {
      return orders.length;
    }

    @Override public Object getItem(int position) {
      return orders[position];
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      return new OrderRecordRow(getActivity(), orders[position]);
    }
  }
}
