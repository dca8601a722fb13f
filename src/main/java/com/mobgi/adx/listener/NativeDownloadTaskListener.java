/*
 * Outcome of one native file download, given the bean and the file names of its icon and image.
 */
package com.mobgi.adx.listener;

import com.mobgi.adutil.parser.NativeAdBean;

public interface NativeDownloadTaskListener {
    void onDownLoadSucceed(NativeAdBean bean, String iconName, String imageName);

    void onDownLoadFailure(NativeAdBean bean, String iconName, String imageName);
}
