package cn.m4399.operate.control.update;

import android.content.Context;

import cn.m4399.operate.core.OperateManager;
import cn.m4399.operate.model.callback.Callbacks;
import cn.m4399.recharge.utils.common.FtnnLog;

/**
 * Game update. The check, download and install are not yet written (issue 7).
 */
public class UpdateManager {
    private static UpdateManager instance;

    private final Context context;

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void onInitFinished() {
        if (OperateManager.getInstance().getConfig().isAutoUpdate()) {
            checkUpdate(null);
        }
    }

    public void checkUpdate(Callbacks.OnCheckFinishedListener listener) {
        FtnnLog.i("update check not available");
    }

    public void download(Callbacks.OnDownloadListener listener) {
        FtnnLog.i("update download not available");
    }

    public void install() {
        FtnnLog.i("update install not available");
    }
}
