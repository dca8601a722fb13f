/*
 * Turns an update-check answer into the cache paths it implies. The constructor names the apk
 * after the package and version code inside an upgrade cache dir. It deletes a cached download
 * whose meta no longer matches the server's, and sets hasLocalSrc when the cached full apk already
 * has the expected md5. isPatch picks between patch and full apk for the size, the target path and
 * the meta string. With a null result, only the code is set and the other fields stay null.
 */
package cn.m4399.operate.model;

import android.content.Context;

import cn.m4399.recharge.utils.common.FtnnIOUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * The answer of an update check: the newer version, its full apk and, for the installed apk, a patch.
 */
public class UpgradeInfo {
    private final int resultCode;
    private String versionName;
    private String updateTime;
    private String description;
    private String apkUrl;
    private String apkMd5;
    private long apkSize;
    private String patchUrl;
    private String patchMd5;
    private long patchSize;
    private String cacheDir;
    private String apkPath;
    private boolean hasLocalSrc;

    public UpgradeInfo(Context context, int resultCode, JSONObject result) {
        this.resultCode = resultCode;
        // Failed checks pass null, so nothing else is filled in and hasLocalSrc stays false.
        if (result == null) {
            return;
        }
        versionName = result.optString("version_name");
        updateTime = result.optString("update_time");
        description = result.optString("description");
        apkUrl = result.optString("apk_url");
        apkMd5 = result.optString("apk_md5");
        apkSize = result.optLong("apk_size");
        patchUrl = result.optString("patch_url");
        patchMd5 = result.optString("patch_md5");
        patchSize = result.optLong("patch_size");
        File dir = FtnnIOUtils.getCacheFile(context, "upgrade");
        dir.mkdirs();
        cacheDir = dir.getPath();
        // For example, package com.example.game with version_code 12 gives cacheDir +
        // "/com.example.game-12.apk"; a patch target is the same path with ".patch" added.
        apkPath = cacheDir + "/" + context.getPackageName() + "-" + result.optInt("version_code") + ".apk";
        // The meta is md5:size of whichever file will be downloaded. If it differs from the
        // .upgrade_meta file in the cache dir, the file at the target path is deleted so a
        // download made for other content is not reused.
        String meta = isPatch() ? getPatchMeta() : getApkMeta();
        if (!meta.equals(FtnnIOUtils.readFile(new File(cacheDir, ".upgrade_meta")))) {
            new File(getTargetPath()).delete();
        }
        // Checks the full apk path, not the patch target, so for a patch answer this is true only
        // if that version's full apk is already cached.
        hasLocalSrc = apkMd5.equals(FtnnIOUtils.md5(new File(apkPath)));
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return isPatch() ? patchSize : apkSize;
    }

    public boolean isPatch() {
        // optString returns "" for a missing key, so a missing patch_url means full-apk mode and
        // any non-empty one means patch mode.
        return patchUrl.length() > 0;
    }

    public boolean hasLocalSrc() {
        return hasLocalSrc;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getTargetPath() {
        return isPatch() ? apkPath + ".patch" : apkPath;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    /**
     * The form compared with the cached .upgrade_meta, e.g. md5 m with size 2048 gives "m:2048".
     */
    public String getApkMeta() {
        return apkMd5 + ":" + apkSize;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getPatchMeta() {
        return patchMd5 + ":" + patchSize;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{code=" + resultCode + ", version=" + versionName + ", apk=" + apkUrl + ", patch=" + patchUrl
                + ", local=" + hasLocalSrc + "}";
    }
}
