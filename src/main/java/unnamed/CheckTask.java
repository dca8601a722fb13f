/*
 * Runs a package check and reports the outcome through the checker's handler. It first fills the
 * checker's metadata bundle and manifest component set, then calls checkSync. On success it sends
 * message 0 carrying the formatted pass and no-pass response; on any exception it sends message 1
 * with the error text in the message data.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.mobgi.ads.checker.checker.PackageChecker;

import org.json.JSONObject;

public class CheckTask implements Runnable {

    public CheckTask(PackageChecker packageChecker, Context context, JSONObject config) {
        checker = packageChecker;
        this.context = context;
        this.config = config;
    }

    final PackageChecker checker;
    final Context context;
    final JSONObject config;

    @Override
    public void run() {
        checker.mMetaDataBundle = ManifestHelper.getMetaData(context);
        checker.mManifestSet = ManifestHelper.getManifestComponents(context);
        Bundle bundle = new Bundle();
        // obtainMessage ties the message to mHandler, so each sendToTarget below delivers it
        // there.
        Message message = checker.mHandler.obtainMessage();
        try {
            checker.checkSync(context, config);
            message.obj = checker.formatResponse(checker.typeTaskPassMap, checker.typeTaskNoPassMap);
            message.what = 0;
            message.sendToTarget();
        } catch (Exception exception) {
            bundle.putString("MSG_KEY_ERROR", "JSON解析异常 : " + exception.getMessage());
            message.what = 1;
            message.setData(bundle);
            message.sendToTarget();
        }
    }

}
