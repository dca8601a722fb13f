/*
 * Dispatches native ad download outcomes on the given looper to the listeners waiting for them.
 * Each message's Bundle carries the URL that finished or failed, along with the local icon and
 * image file names. The handler finds the pending beans in the manager's shared static list that
 * use that URL and checks whether both local files are ready. For each matching bean it either
 * points the icon and image at the platform directory and reports success, or reports failure.
 * Codes 1 and 2 signal success for icon and image, 3 and 4 signal failure, and handled beans are
 * removed from the shared list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobgi.MobgiAdsConfig;
import com.mobgi.adutil.parser.NativeAdBean;
import com.mobgi.adx.download.NativeDownloadManager;
import com.mobgi.listener.NativeDownloadListener;

import java.util.List;

public class NativeDownloadHandler extends Handler {
    final NativeDownloadManager manager;


    public NativeDownloadHandler(NativeDownloadManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        int i;
        // Unknown codes fall through to the base call at the end.
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                String iconUrl = bundle.getString("iconUrl");
                String iconName = bundle.getString("iconName");
                String imageName = bundle.getString("imageName");
                // A null result means no bean is waiting on this icon URL, and the message is
                // dropped.
                List<NativeAdBean> list = NativeDownloadManager.getBeanByIconUrl(iconUrl, NativeDownloadManager.mList);
                if (list != null) {
                    for (i = 0; i < list.size(); i++) {
                        NativeAdBean bean = list.get(i);
                        // Success needs both icon and image on disk, so whichever download
                        // finishes second triggers it. For example, if the icon finishes first,
                        // code 1 finds the image missing and leaves the bean in place; the image's
                        // code 2 message later finds both files and reports success.
                        if (NativeDownloadManager.localFileIsReady(iconName, imageName)) {
                            // Listeners are keyed by the bean's block id concatenated with its
                            // platform name.
                            NativeDownloadListener listener = NativeDownloadManager.mListenerHashMap.get(bean.ourBlockId + bean.platformName);
                            if (listener != null) {
                                // The bean's URLs are replaced with local paths before the
                                // callback, so the listener receives file locations, not remote
                                // addresses.
                                bean.iconUrl = MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + iconName;
                                bean.imageUrl = MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + imageName;
                                listener.onDownloadSucceeded(bean);
                            }
                            // The bean is removed even without a listener, so a later message for
                            // the other file cannot report it again.
                            NativeDownloadManager.mList.remove(bean);
                        }
                    }
                    break;
                }
                break;
            // Same as code 1, except that beans are matched by image URL.
            case 2:
                bundle = msg.getData();
                String imageUrl = bundle.getString("imageUrl");
                iconName = bundle.getString("iconName");
                imageName = bundle.getString("imageName");
                list = NativeDownloadManager.getBeanByImageUrl(imageUrl, NativeDownloadManager.mList);
                if (list != null) {
                    for (i = 0; i < list.size(); i++) {
                        NativeAdBean bean = list.get(i);
                        if (NativeDownloadManager.localFileIsReady(iconName, imageName)) {
                            NativeDownloadListener listener = NativeDownloadManager.mListenerHashMap.get(bean.ourBlockId + bean.platformName);
                            if (listener != null) {
                                bean.iconUrl = MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + iconName;
                                bean.imageUrl = MobgiAdsConfig.AD_NATIVE_PLATFORM_PATH + imageName;
                                listener.onDownloadSucceeded(bean);
                            }
                            NativeDownloadManager.mList.remove(bean);
                        }
                    }
                    break;
                }
                break;
            // After a failed icon download, failure is reported only if the files are still not
            // ready; if both already exist, the bean stays in the list untouched.
            case 3:
                bundle = msg.getData();
                iconUrl = bundle.getString("iconUrl");
                iconName = bundle.getString("iconName");
                imageName = bundle.getString("imageName");
                list = NativeDownloadManager.getBeanByIconUrl(iconUrl, NativeDownloadManager.mList);
                if (list != null) {
                    for (i = 0; i < list.size(); i++) {
                        NativeAdBean bean = list.get(i);
                        if (!NativeDownloadManager.localFileIsReady(iconName, imageName)) {
                            NativeDownloadListener listener = NativeDownloadManager.mListenerHashMap.get(bean.ourBlockId + bean.platformName);
                            if (listener != null) {
                                listener.onDownloadFailed(bean);
                            }
                            NativeDownloadManager.mList.remove(bean);
                        }
                    }
                    break;
                }
                break;
            // Image-URL counterpart of code 3.
            case 4:
                bundle = msg.getData();
                imageUrl = bundle.getString("imageUrl");
                iconName = bundle.getString("iconName");
                imageName = bundle.getString("imageName");
                list = NativeDownloadManager.getBeanByImageUrl(imageUrl, NativeDownloadManager.mList);
                if (list != null) {
                    for (i = 0; i < list.size(); i++) {
                        NativeAdBean bean = list.get(i);
                        if (!NativeDownloadManager.localFileIsReady(iconName, imageName)) {
                            NativeDownloadListener listener = NativeDownloadManager.mListenerHashMap.get(bean.ourBlockId + bean.platformName);
                            if (listener != null) {
                                listener.onDownloadFailed(bean);
                            }
                            NativeDownloadManager.mList.remove(bean);
                        }
                    }
                    break;
                }
                break;
        }
        // The base Handler implementation is empty, so calling it after dispatch adds no behaviour
        // for these codes.
        super.handleMessage(msg);
    }
}
