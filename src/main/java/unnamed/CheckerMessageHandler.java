/*
 * Delivers the result of a package check to every listener registered on the checker. Message 0
 * passes the response string to onResponse, and message 1 passes the error text to onFailed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mobgi.ads.checker.checker.CheckListener;
import com.mobgi.ads.checker.checker.PackageChecker;

public class CheckerMessageHandler implements Handler.Callback {

    public CheckerMessageHandler(PackageChecker packageChecker) {
        checker = packageChecker;
    }

    final PackageChecker checker;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // 0: 检查完成，1: 检查失败
            case 0:
                // A null payload reaches listeners as an empty string.
                String response = msg.obj == null ? "" : (String) msg.obj;
                for (CheckListener checkListener : checker.mCheckListeners) {
                    checkListener.onResponse(response);
                }
                break;
            case 1:
                // If the bundle lacks the error key, the fallback text is passed on instead.
                String error = msg.getData().getString("MSG_KEY_ERROR", "在JSON解析时遇到未知异常");
                for (CheckListener checkListener : checker.mCheckListeners) {
                    checkListener.onFailed(error);
                }
                break;
        }
        // Returning true marks every message as handled, unknown codes included, so the Handler's
        // own handleMessage is not called.
        return true;
    }


}
