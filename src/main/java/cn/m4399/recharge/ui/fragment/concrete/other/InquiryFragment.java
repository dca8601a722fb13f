/*
 * Polls the server once a second for the state of one paid order and reports the outcome through a
 * PayResultCallback. initData reads the order config, the order number from the arguments and the
 * countdown length from the channel timeout. onStart posts timerTask on the timer view; each tick
 * sends an inquiry, reposts itself and counts down. A success reply reports code 9000, and a
 * failed or empty reply after the countdown ends reports 7003. Once the countdown is over, the
 * user may abandon. The resultSent flag is shared by these paths and stops polling after a report.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.control.strategy.identity.IdentityStrategy;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.RoleInfo;
import cn.m4399.recharge.model.callbacks.PayResultCallback;
import cn.m4399.recharge.provider.OrderProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import org.apache.http.Header;
import org.json.JSONObject;

public class InquiryFragment extends BaseFragment {
  private AsyncHttpClient httpClient = new AsyncHttpClient();
  private RequestHandle requestHandle;
  private PayResultCallback callback;

  private Order payConfig;
  private int mId;
  private String porder;
  private RoleInfo userInfo;

  /**
   * Seconds remaining. updateTimer displays the value first and then decrements it.
   */
  long timeLeft;
  private boolean timerStarted;

  /**
   * Set once a result has been delivered; after that the timer stops reposting and the reply
   * handlers stop reporting.
   */
  boolean resultSent;

  /**
   * Each tick runs only while no result has been sent. Example with a timeout of 3: initViews
   * shows 3 and leaves 2. Ticks one and two show 2 and 1 and leave 0. Tick three shows the abandon
   * button, and from then on a failed inquiry reports a timeout.
   */
  private Runnable timerTask = new Runnable() {
    @Override public void run() {
      if (!resultSent) {
        inquireOrderState();
        // Reposting happens before the countdown check, so polling continues after the countdown
        // ends until resultSent is set.
        findViewByName("m4399_id_inquiry_timer").postDelayed(this, 1000);
        if (InquiryFragment.this.timeLeft > 0) {
          updateTimer();
        } else {
          showAbandonButton();
        }
      }
    }
  };

  public void setCallback(PayResultCallback callback) {
    this.callback = callback;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    super.onCreateView(inflater, parent, savedInstanceState);
    rootView = inflater.inflate(RLayout("m4399_rec_page_inquiry"), parent, false);
    initViews();
    return rootView;
  }

  @Override public void initData() {
    mId = getFragId();
    payConfig = OrderProvider.getOrder(mId);
    porder = getArguments().getString("porder");
    // The countdown starts from the channel's timeout value, counted in one-second ticks.
    timeLeft = payConfig.channel.timeout;
    userInfo = IdentityStrategy.getInstance();
  }

  @Override public void onStart() {
    super.onStart();
    // Inquiry timer.
    if (!timerStarted) {
      // timerStarted stops a repeated onStart from posting a second copy of the task while one is
      // already running.
      findViewByName("m4399_id_inquiry_timer").postDelayed(timerTask, 1000);
      timerStarted = true;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Stops the ticks and any in-flight request so nothing touches the destroyed view. Clearing
    // timerStarted lets onStart post the task again when a new view is created.
    findViewByName("m4399_id_inquiry_timer").removeCallbacks(timerTask);
    if (requestHandle != null) {
      requestHandle.cancel(true);
    }
    timerStarted = false;
  }

  protected void initViews() {
    updateTimer();
    ((TextView) findViewByName("m4399_id_inquiry_order")).setText(
      FtnnRes.RStringStr("m4399_rec_eorder_formatter", porder));
    ((TextView) findViewByName("m4399_id_inquiry_uid")).setText(userInfo.getRoleName());
  }

  final void updateTimer() {
    ((TextView) findViewByName("m4399_id_inquiry_timer")).setText(
      FtnnRes.RStringStr("m4399_rec_on_inquiring_time_formatter", timeLeft));
    // The decrement happens after display, so the value shown is the one from before this tick.
    --timeLeft;
  }

  final void showAbandonButton() {
    TextView timer = (TextView) findViewByName("m4399_id_inquiry_timer");
    timer.setText(RStringStr("m4399_rec_on_inquiring_abandon"));
    // Turns the timer text into a button that opens the abandon dialog; this setup is repeated on
    // every tick after the countdown ends.
    timer.setEnabled(true);
    timer.setClickable(true);
    timer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showAbandonDialog();
      }
    });
  }

  final void showAbandonDialog() {
    final AbandonDialog abandon = new AbandonDialog(getActivity());

    abandon.setConfirmListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Abandoning delivers the canceled result and sets resultSent, which stops the timer at
        // its next tick.
        onAbandon();
        abandon.dismiss();
      }
    });
    abandon.setCancelListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        abandon.dismiss();
      }
    });

    abandon.show();
  }

  final void inquireOrderState() {
    // Cancels the previous request so at most one inquiry is in flight; a reply slower than one
    // second is dropped in favour of the new request.
    if (requestHandle != null) {
      requestHandle.cancel(true);
    }

    String url = "https://m.recharge-portal.example/pay/sdk_pay_notify.php?ac=display&porder=" + porder;
    FtnnLog.v("inquiryOrderState, url: " + url);

    requestHandle = httpClient.get(url, new JsonHttpResponseHandler() {
      @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        FtnnLog.v("inquiryOrderState, onSuccess: [ statusCode=" + statusCode + ", response=" + response + "]");
        // An empty body is handled like a failure, so it can only report a result once the
        // countdown has run out.
        if (response == null) {
          onInquiryTimeout();
        } else {
          handleInquiryResult(response);
        }
      }

      @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        FtnnLog.v("inquiryOrderState, onFailure: [ statusCode=" + statusCode + ", errorResponse=" + errorResponse + "]");
        onInquiryTimeout();
      }

      @Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        FtnnLog.v("inquiryOrderState, onFailure: [ statusCode=" + statusCode + ", responseString=" + responseString + "]");
        onInquiryTimeout();
      }
    });
  }

  final void handleInquiryResult(JSONObject inquiryResponse) {
    // Only a reply with upstat 1, order_stat "1" and stat "success" counts as paid; any other
    // reply leaves polling running.
    if (inquiryResponse.optInt("upstat") == 1) {
      if (inquiryResponse.optString("order_stat").equals("1") && inquiryResponse.optString("stat").equals(
        "success")) {
        // Prevents a second success report if a later reply also arrives.
        if (!resultSent) {
          PayResult result = new PayResult(mId, 9000, getResultText(9000), porder, null);
          callback.onPayResult(result);
          resultSent = true;
        }
      } else {
        FtnnLog.v("Pay order not updated, continue inquiring");
      }
    }
  }

  // Reports a timeout only once the countdown has run out.
  final void onInquiryTimeout() {
    if (timeLeft <= 0 && !resultSent) {
      // The timeout result carries the channel's warm tip text, which the success result leaves
      // null.
      PayResult result = new PayResult(mId, 7003, getResultText(7003), porder, payConfig.channel.warmTip);
      callback.onPayResult(result);
      resultSent = true;
    }
  }

  final void onAbandon() {
    callback.onPayResult(PayResult.canceled);
    resultSent = true;
  }
}
