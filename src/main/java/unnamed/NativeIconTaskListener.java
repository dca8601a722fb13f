/*
 * Handles the outcome of a native ad icon download. It drops the entry for the bean's iconUrl from
 * the manager's mIconHashMap and posts a Message to the manager's mHandler carrying iconUrl,
 * iconName and imageName. Success and failure take the same path but use different what codes, 1
 * and 3, so the handler can tell them apart.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adx.download.NativeDownloadManager;
import com.mobgi.adx.listener.NativeDownloadTaskListener;
import com.mobgi.common.utils.LogUtil;

public class NativeIconTaskListener implements NativeDownloadTaskListener {
    final NativeDownloadManager manager;


    public NativeIconTaskListener(NativeDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownLoadSucceed(NativeAdBean bean, String iconName, String imageName) {
        // The entry is keyed by the bean's iconUrl, so it is removed only if a task was registered
        // under that exact url; a missing key just skips the log and removal.
        if (this.manager.mIconHashMap.containsKey(bean.iconUrl)) {
            LogUtil.d("MobgiAds_NativeDownloadManager", "Icon download success, remove icon download task");
            this.manager.mIconHashMap.remove(bean.iconUrl);
        }
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("iconUrl", bean.iconUrl);
        bundle.putString("iconName", iconName);
        bundle.putString("imageName", imageName);
        msg.setData(bundle);
        this.manager.mHandler.sendMessage(msg);
    }

    @Override
    public void onDownLoadFailure(NativeAdBean bean, String iconName, String imageName) {
        if (this.manager.mIconHashMap.containsKey(bean.iconUrl)) {
            LogUtil.d("MobgiAds_NativeDownloadManager", "Icon download failure, remove icon download task. " + iconName);
            this.manager.mIconHashMap.remove(bean.iconUrl);
        }
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("iconUrl", bean.iconUrl);
        bundle.putString("iconName", iconName);
        bundle.putString("imageName", imageName);
        msg.setData(bundle);
        this.manager.mHandler.sendMessage(msg);
    }
}
