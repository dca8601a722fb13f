/*
 * Sends one payment request described by a PayRequestSpec and turns the JSON reply into a
 * ResultCallback result. The reply's stat field picks the outcome. On success the reply's uid is
 * checked against the one held in PaymentData (or saved if none is held) before the spec parses
 * the data. On request_unusual outside captcha mode, a verify-code dialog is shown, a captcha
 * image is fetched, the entered code is posted, and a pass repeats the original request. Every
 * failure goes to both spec.onResult and the callback. The mode bits choose silent (2) and captcha
 * (4) behaviour.
 */
package cn.m4399.recharge.provider;

import android.content.Context;
import android.view.View;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.control.request.PayRequestSpec;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.PaymentData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.ui.widget.ToastUtils;
import cn.m4399.recharge.ui.widget.VerifyCodeDialog;
import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.FtnnLog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Single pay request.
 *
 */
public class PayRequest<Type> {
    /**
     * mContext, loadingDialog, mode and loadingText have package visibility because
     * SubmitResponseHandler reads them to show and dismiss the progress dialog.
     */
    Context mContext;
    ProgressDialog loadingDialog;
    VerifyCodeDialog captchaDialog;
    private PayRequestSpec<Type> spec;
    int mode;
    /**
     * The captcha image request and the captcha check share this store, so cookies set by the
     * first are sent with the second.
     */
    private PersistentCookieStore cookieStore;
    String loadingText;
    private ResultCallback<Type> callback;

    public PayRequest(Context context, PayRequestSpec<Type> spec,
                      ResultCallback<Type> callback) {
        this.mContext = context;
        this.spec = spec;
        this.callback = callback;
        cookieStore = new PersistentCookieStore(mContext);
    }

    /**
     * The text is stored before the request so the handler's onStart can show it in the progress
     * dialog.
     */
    public void submit(String loadingText) {
        this.loadingText = loadingText;
        doRequest();
    }

    /**
     * Also run again after a captcha pass, resending the same URL and params from the spec.
     */
    private void doRequest() {
        AsyncHttpClient client = new AsyncHttpClient();
        FtnnLog.v("requestImpl params: {" + spec.getUrl() + "; " + spec.getParams() + "}");
        client.post(spec.getUrl(), spec.getParams(), new SubmitResponseHandler(this));
    }

    // check the returned UID and write it to local when none is known yet
    private boolean checkUid(JSONObject json) {
        // Examples: imported "" with reply uid "12" saves "12" and returns true. Imported "12"
        // with reply "34" reports 5002 and returns false. A missing, null or empty reply uid
        // reports 5001.
        String importedUid = PaymentData.getInstance().getUid();
        String memVerifiedUid = "";
        String serverVerifiedUid = "";

        // isNull is true for an absent key or JSON null; optString turns any other empty value
        // into "".
        boolean empty = json.isNull("uid")
                || StringUtils.isEmpty(json.optString("uid"));
        if (empty) {
            notifyFailure(5001, PayResult.getMessage(5001));
            return false;
        } else {
            memVerifiedUid = json.optString("uid");
        }

        FtnnLog.v(importedUid + ": " + memVerifiedUid);

        serverVerifiedUid = memVerifiedUid;

        if (StringUtils.isEmpty(importedUid)) {
            saveUid(serverVerifiedUid);
        } else if (!importedUid.equals(serverVerifiedUid)) {
            notifyFailure(5002, PayResult.getMessage(5002));
            return false;
        }
        return true;
    }

    /**
     * The in-memory uid is set first. The external file is used only if it already exists and is
     * writable; otherwise the cache file is used. A write failure is only logged and does not
     * change the result of checkUid.
     */
    private void saveUid(String uid) {
        PaymentData.getInstance().setUid(uid);

        // Save uid to files
        boolean success = false;
        File prefExt = FtnnIOUtils.getExternalFile(".ftnncuid");
        if (null != prefExt && prefExt.exists() && prefExt.canWrite()) {
            success = FtnnIOUtils.writeFile(prefExt, uid);
        } else {
            File prefCache = FtnnIOUtils.getCacheFile(mContext, ".ftnncuid");
            if (prefCache != null) {
                success = FtnnIOUtils.writeFile(prefCache, uid);
            }
        }
        FtnnLog.v("Write uid success?: " + " " + success);
    }

    /**
     * The HTTP call itself succeeded here, but the stat field decides the outcome. A failed uid
     * check has already reported its failure, so the success branch just returns.
     */
    final void onRequestSuccess(JSONObject responseJson) {
        String stat = responseJson.optString("stat");
        String message = null;

        if ("success".equals(stat)) {
            if (checkUid(responseJson)) {
                Type data = spec.parseData(responseJson);
                callback.onResult(true, 0, null, data);
            }
            return;
        } else {
            message = responseJson.optString("msg");

            FtnnLog.d("onRequestSuccess, but get abnormal result: " + message);

            // Every stat except success maps to 3009 with the server's msg, with two exceptions:
            // mark_repeat gives 5006, and request_unusual in normal mode opens the captcha instead
            // of reporting.
            if ("error".equals(stat)) {// Param error
                notifyFailure(3009, message);
            } else if ("request_unusual".equals(stat)) {
                // Requests frequently, input validate code
                if (isCaptchaMode(mode)) {
                    // Still failed after tried.
                    notifyFailure(3009, message);
                } else { // Normal mode. Input validate code to try again.
                    showCaptcha();
                }
            } else if ("mark_repeat".equals(stat)) {
                notifyFailure(5006, message);
            } else if ("error_exceed_limits_sms".equals(stat)) {
                notifyFailure(3009, message);
            } else { // error
                notifyFailure(3009, message);
            }
        }
    }

    /**
     * The spec hears of the failure before the callback. The callback always gets null data here.
     */
    final void notifyFailure(int errCode, String message) {
        spec.onResult(false, errCode);
        callback.onResult(false, errCode, message, null);
    }

    private void showCaptcha() {
        // One dialog is reused across retries, but its listeners are replaced on each show.
        if (null == captchaDialog) {
            captchaDialog = new VerifyCodeDialog(mContext);
        }
        captchaDialog.setRefreshListener(new CaptchaRefreshListener(this));
        captchaDialog.setOkListener(new CaptchaOkListener(this));

        captchaDialog.show();
        loadCaptcha();
    }

    final void loadCaptcha() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setCookieStore(cookieStore);
        // Only PNG or JPEG bodies are accepted for the captcha image.
        String[] formats = new String[]{"image/png", "image/jpeg"};

        String url = "https://pay.example/pay/sdk_pay_notify.php?ac=captcha";
        client.post(url, new CaptchaImageHandler(this, formats));
    }

    final void checkCaptcha(String validatorStr) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The check sends the uid from PaymentData, which may be the one saveUid stored.
        params.put("uid", PaymentData.getInstance().getUid());
        params.put("token", "");
        params.put("captcha", validatorStr);
        FtnnLog.v("checkIdCode params: " + params);
        client.setCookieStore(cookieStore);
        String url = "https://pay.example/pay/sdk_pay_notify.php?ac=checkcap";
        client.post(url, params, new CheckCaptchaHandler(this));
    }

    final void onCaptchaPassed() {
        // Input successfully
        captchaDialog.dismiss();
        doRequest();
    }

    final void onCaptchaFailed() {
        // show input prompt
        captchaDialog.setMessageVisibility(View.VISIBLE);
    }

    final void showToast(String message) {
        ToastUtils.showToast(mContext, message, 2000);
    }

    final String getString(String formatId) {
        return FtnnRes.RStringStr(formatId);
    }

    /**
     * Bit tests, e.g. mode 6 (2|4) is both silent and captcha mode, mode 4 is captcha only, and
     * mode 0 is neither.
     */
    final boolean isSilent(int mode) {
        return (mode & 2) == 2;
    }

    private boolean isCaptchaMode(int mode) {
        return (mode & 4) == 4;
    }

    public interface ResultCallback<Type> {
        /**
         * @param success the request is available, and the result is known, something error.
         * @param errCode if `success` is false, error code what it is
         * @param message success or error message
         * @param data    valid if anything is needed to return a result
         */
        void onResult(boolean success, int errCode, String message, Type data);
    }
}
