/*
 * Reports, for each native ad bean, whether its download succeeded or failed.
 */
package com.mobgi.listener;

import com.mobgi.adutil.parser.NativeAdBean;

public interface NativeDownloadListener {
    void onDownloadSucceeded(NativeAdBean bean);

    void onDownloadFailed(NativeAdBean bean);
}
