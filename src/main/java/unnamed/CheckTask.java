package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.mobgi.ads.checker.checker.PackageChecker;

import org.json.JSONObject;

public class CheckTask implements Runnable {

    public CheckTask(PackageChecker packageChecker, Context context, JSONObject jSONObject) {
        checker = packageChecker;
        this.context = context;
        config = jSONObject;
    }

    final PackageChecker checker;
    final Context context;
    final JSONObject config;

    @Override
    public void run() {
        checker.mMetaDataBundle = ManifestHelper.getMetaData(context);
        checker.mManifestSet = ManifestHelper.getManifestComponents(context);
        Bundle bundle = new Bundle();
        Message obtainMessage = checker.mHandler.obtainMessage();
        try {
            checker.checkSync(context, config);
            obtainMessage.obj = checker.formatResponse(checker.typeTaskPassMap, checker.typeTaskNoPassMap);
            obtainMessage.what = 0;
            obtainMessage.sendToTarget();
        } catch (Exception exception) {
            bundle.putString("MSG_KEY_ERROR", "JSON解析异常 : " + exception.getMessage());
            obtainMessage.what = 1;
            obtainMessage.setData(bundle);
            obtainMessage.sendToTarget();
        }
    }

}
