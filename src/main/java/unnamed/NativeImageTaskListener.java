/*
 * Mirrors the icon listener for a native ad's main image. On either outcome it removes the bean's
 * imageUrl from the manager's mImageHashMap and hands a Message to mHandler. Success posts what
 * code 2 and failure what code 4, and the Bundle carries imageUrl in place of iconUrl, together
 * with both file names.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adx.download.NativeDownloadManager;
import com.mobgi.adx.listener.NativeDownloadTaskListener;
import com.mobgi.common.utils.LogUtil;

public class NativeImageTaskListener implements NativeDownloadTaskListener {
    final NativeDownloadManager manager;


    public NativeImageTaskListener(NativeDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownLoadSucceed(NativeAdBean bean, String iconName, String imageName) {
        if (this.manager.mImageHashMap.containsKey(bean.imageUrl)) {
            LogUtil.d("MobgiAds_NativeDownloadManager", "Image download success, remove image download task.");
            this.manager.mImageHashMap.remove(bean.imageUrl);
        }
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", bean.imageUrl);
        bundle.putString("iconName", iconName);
        bundle.putString("imageName", imageName);
        msg.setData(bundle);
        this.manager.mHandler.sendMessage(msg);
    }

    @Override
    public void onDownLoadFailure(NativeAdBean bean, String iconName, String imageName) {
        if (this.manager.mImageHashMap.containsKey(bean.imageUrl)) {
            LogUtil.d("MobgiAds_NativeDownloadManager", "Image download failure, remove image download task. " + imageName);
            this.manager.mImageHashMap.remove(bean.imageUrl);
        }
        // The message is posted even when no map entry existed, so the handler hears about every
        // outcome whether or not a task was tracked for that url.
        Message msg = new Message();
        msg.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", bean.imageUrl);
        bundle.putString("iconName", iconName);
        bundle.putString("imageName", imageName);
        msg.setData(bundle);
        this.manager.mHandler.sendMessage(msg);
    }
}
