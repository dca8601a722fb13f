/*
 * Runs as a started service that downloads an AD's APK on a pool thread and then opens the system
 * installer on it. The AD arrives as a serialized extra. Its target URL is the source, and the
 * last path segment of that URL names the file in the external cache folder.
 */
package com.mobgi.adutil.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.mobgi.adutil.parser.AdData;
import com.mobgi.adutil.utils.IdsUtil;
import com.mobgi.adx.cache.CacheDownloadManager;
import com.mobgi.common.utils.LogUtil;
import com.mobgi.common.utils.ThreadPoolExecutorManager;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the APK of the AD in the extra "extra_adinfo" and starts its install.
 */
public class ApkDownloadService extends Service {
    private static final String TAG = "MobgiAds_ApkDownloadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AdData.AdInfo adInfo = (AdData.AdInfo) intent.getSerializableExtra("extra_adinfo");
        String url = adInfo.getBasicInfo().getTargetUrl();
        File apk = new File(getExternalCacheDir(), IdsUtil.getFileAllNameByUrl(url));
        ThreadPoolExecutorManager.getInstance().executeDownload(() -> {
            try {
                CacheDownloadManager.fetch(url, apk);
                // From Android N on, a file URI handed to another app is rejected, so a content
                // URI from the app's FileProvider is used, and the read grant lets the installer
                // open it.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apk) : Uri.fromFile(apk);
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (IOException e) {
                LogUtil.e(TAG, "Failed to download " + url + ", " + e);
            }
            // Stops the service only if no later start has arrived, so other pending downloads
            // keep it running.
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }
}
