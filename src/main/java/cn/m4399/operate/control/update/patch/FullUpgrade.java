/*
 * Upgrade task for the full-apk case: it installs the downloaded file at targetPath and ignores
 * the source apk path, because there is nothing to patch.
 */
package cn.m4399.operate.control.update.patch;

import android.content.Context;

/**
 * Installs the downloaded full apk.
 */
public class FullUpgrade extends UpgradeTask {

    FullUpgrade(Context context, String cacheDir, String apkPath, String apkDownloadUrl,
                String meta, boolean hasLocal) {
        super(context, cacheDir, apkPath, apkDownloadUrl, meta, hasLocal);
    }

    @Override
    public void upgrade(String srcPath) {
        installApk(targetPath);
    }
}
