package cn.m4399.recharge.control.payimpl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.m4399.recharge.control.payimpl.base.PayImpl;
import cn.m4399.recharge.control.request.OrderRequest;
import cn.m4399.recharge.control.strategy.pay.AppPayStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callbacks.PayCallback;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.PayRequest;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;

import java.util.List;

import org.json.JSONObject;

/**
 * QQ 钱包支付
 */
public class QQWalletPayment extends PayImpl {
    public static class Factory implements PayImplFactory {
        @Override
        public PayImpl create(FragmentActivity activity, int pid) {
            return new QQWalletPayment(activity, pid);
        }
    }

    private final String QQ_PACKAGE = "com.tencent.mobileqq";

    QQWalletPayment(FragmentActivity activity, int pid) {
        super(activity, pid);
        strategy = new AppPayStrategy();
    }

    @Override
    public void requestOrder() {
        // The check runs before any network request, so no order is created when the wallet can't
        // be opened.
        if (!isQQInstalled()) {
            final String message = FtnnRes.RStringStr("m4399_rec_qq_wallet_not_support");
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            return;
        }

        final RequestParams params = buildRequestParams(String.valueOf(mId));

        PayRequest<JSONObject> request = new PayRequest<JSONObject>(activity,
                new OrderRequest(params),
                new PayRequest.ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(boolean success, int code, String errorMsg, JSONObject result) {
                        if (success) {
                            // As with the other app payments, the order id is stored and the
                            // record saved before leaving for the external app.
                            payOrder = result.optString("order");
                            saveOrderRecord();
                            openQQWallet(result);
                        } else if (code == 5006) {
                            // 重复订单
                            onPayFinished(PayResult.markRepeat);
                        } else {
                            String message = RStringStr("m4399_rec_result_server_communication_error");
                            showOrderError(message);
                        }
                    }
                });

        request.submit(RStringStr("m4399_rec_on_processing"));
    }

    final void openQQWallet(JSONObject result) {
        // A null result, a missing url, or one not starting with "mqqapi" is reported as a
        // communication error and nothing is launched.
        if (result == null || !result.optString("url", "").startsWith("mqqapi")) {
            showOrderError(RStringStr("m4399_rec_result_server_communication_error"));
        } else {
            final Uri uri = Uri.parse(result.optString("url"));
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);

            // Begin inquiry to update order status after a short delay.
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInquiry();
                }
            }, 2000);
        }
    }

    @Override
    public boolean startPay(PaymentData payment, PayCallback listener) {
        // When the app check fails, isQQInstalled has already shown its own toast, and the method
        // still reports the payment as handled.
        if (!super.startPay(payment, listener)) {
            if (!isQQInstalled()) {
                return true;
            }
            submitOrder(payment);
        }
        return true;
    }

    private boolean isQQInstalled() {
        final PackageManager mm = activity.getPackageManager();
        try {
            final PackageInfo pi = mm.getPackageInfo(QQ_PACKAGE, 0);
            if (pi != null) {
                FtnnLog.i("mobile qq installed: %s, %s, %s", pi.packageName, pi.versionName,
                        pi.versionCode);
                // Check if support Mqq api
                if (supportsMqqApi(activity)) {
                    FtnnLog.i("Support mqqapi:// protocol");
                    return true;
                } else {
                    Toast.makeText(activity,
                            FtnnRes.RString("m4399_rec_qq_install_tips"), Toast.LENGTH_LONG)
                            .show();
                    FtnnLog.i("Do not Support mqqapi:// protocol");
                    return false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            FtnnLog.d("The package %s inquired not exist", QQ_PACKAGE);
            Toast.makeText(activity, FtnnRes.RString("m4399_rec_qq_install_tips"),
                    Toast.LENGTH_LONG).show();
        }

        return false;
    }

    private boolean supportsMqqApi(Context context) {
        Intent mqqIntent = new Intent();
        mqqIntent.setData(Uri.parse("mqqapi://"));
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which a
        // plain ACTION_VIEW start needs.
        List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(
                mqqIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolves.size() > 0;
    }

}
