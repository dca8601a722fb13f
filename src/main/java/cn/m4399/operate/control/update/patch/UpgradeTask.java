/*
 * Base for one upgrade attempt. It downloads a patch or full apk to targetPath, and a subclass
 * then turns that into an installable apk and launches the installer. create picks PatchUpgrade or
 * FullUpgrade from UpgradeInfo. download writes the meta text and makes sure the target file
 * exists before a ranged HTTP get fills it, reporting through the listener. cancel stops this
 * client's requests for the context, and cleanup removes the meta file. installApk is shared by
 * subclasses and builds a FileProvider or file URI depending on the platform level.
 */
package cn.m4399.operate.control.update.patch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.m4399.operate.core.ResultCodes;
import cn.m4399.operate.model.UpgradeInfo;
import cn.m4399.operate.model.callback.Callbacks;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.FtnnLog;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

public abstract class UpgradeTask {

    private Context mContext;
    private AsyncHttpClient httpClient;
    private String cacheDir;
    private String metaContent;
    /**
     * Package-private so subclasses can derive the output apk path from it.
     */
    String targetPath;
    private String downloadUrl;
    /**
     * Set once in the constructor; subclasses read it to skip rebuilding when a local source
     * already exists.
     */
    boolean hasLocalSrc;

    UpgradeTask(Context ctx, String downloadDir, String targetPath, String downloadUrl,
                String meta, boolean hasLocal) {
        mContext = ctx;
        this.targetPath = targetPath;
        this.downloadUrl = downloadUrl;
        cacheDir = downloadDir;
        metaContent = meta;
        hasLocalSrc = hasLocal;

        // Each task owns its own client, so cancel only affects requests made through this task.
        httpClient = new AsyncHttpClient();
    }

    public static UpgradeTask create(Context context, UpgradeInfo upgradeInfo) {
        boolean hasLocalSrc = upgradeInfo.hasLocalSrc();
        String targetPath = upgradeInfo.getTargetPath();
        if (upgradeInfo.isPatch()) {
            String meta = upgradeInfo.getPatchMeta();
            String patchDownloadUrl = upgradeInfo.getPatchUrl();
            return new PatchUpgrade(context, upgradeInfo.getCacheDir(), targetPath, patchDownloadUrl, meta,
                    hasLocalSrc);
        }

        String fullApkMeta = upgradeInfo.getApkMeta();
        String apkDownloadUrl = upgradeInfo.getApkUrl();
        return new FullUpgrade(context, upgradeInfo.getCacheDir(), targetPath, apkDownloadUrl, fullApkMeta,
                hasLocalSrc);
    }

    public boolean haveLocalSrc() {
        return hasLocalSrc;
    }

    /**
     * The meta is written first, even when the file already exists. An existing target is kept as
     * is, so the range handler can continue from its current length.
     */
    private boolean prepareTargetFile() {
        writeMeta();
        File file = new File(targetPath);
        if (!file.exists()) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public void download(final Callbacks.OnDownloadListener listener) {
        // A failed create ends here with STORAGE_ERROR before any request is made, so
        // onDownloadStart is never called.
        if (!prepareTargetFile()) {
            listener.onDownloadFail(ResultCodes.STORAGE_ERROR, ResultCodes.MESSAGES.get(ResultCodes.STORAGE_ERROR));
            return;
        }

        httpClient.clearBasicAuth();
        File temp = new File(targetPath);
        FtnnLog.d("doDownload, " + downloadUrl);
        httpClient.get(mContext, downloadUrl, new RangeFileAsyncHttpResponseHandler(temp) {
            @Override
            public void onStart() {
                super.onStart();
                FtnnLog.v("doDownload, onStart...");
                listener.onDownloadStart();
            }

            @Override
            public void onProgress(int written, int total) {
                super.onProgress(written, total);
                FtnnLog.v("doDownload, onProgress, written:total = " + written + ": " + total);
                listener.onDownloadProgress(written, total);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                FtnnLog.v("doDownload, dowload onFailure: " + throwable.getMessage());
                listener.onDownloadFail(statusCode, throwable.getLocalizedMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                FtnnLog.d("doDownload, download patch(apk) onSuccess " + statusCode);
                // 206 is a partial response for a resumed range. 416 means the requested range
                // lies past the end, as when the file is already complete. Any other code reaching
                // onSuccess is reported as a failure with a null message.
                if (statusCode != 200 && statusCode != 206 && statusCode != 416) {
                    FtnnLog.v("doDownload, abnormal circumstance in download progress : {"
                            + statusCode + "}");
                    listener.onDownloadFail(statusCode, null);
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }

    public void cancel() {
        httpClient.cancelRequests(mContext, true);
    }

    public abstract void upgrade(String srcPath);

    public void cleanup() {
        deleteMeta();
    }

    /**
     * Does nothing when the path is missing or is a directory, so a failed rebuild produces no
     * install prompt and no callback.
     */
    void installApk(String apkPath) {
        File file = new File(apkPath);
        if (file.exists() && file.isFile()) {
            makeReadable(apkPath);
            Intent installer = new Intent(Intent.ACTION_VIEW);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".FileProvider", file) : Uri.parse("file://" + apkPath);
            installer.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            installer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(installer);
        }
    }

    @SuppressLint("SetWorldReadable")
    private void makeReadable(String path) {
        File file = new File(path);
        // With ownerOnly set to false, the file is opened to all users. Levels up to Gingerbread
        // fall back to running chmod 777 on the path, and a failure there is only logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            file.setReadable(true, false);
            file.setExecutable(true, false);
        } else {
            try {
                String command = "chmod 777 " + path;
                Runtime.getRuntime().exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeMeta() {
        // writeMeta and deleteMeta share this fixed name inside cacheDir.
        File file = new File(cacheDir + "/.upgrade_meta");
        FtnnIOUtils.writeFile(file, metaContent);
    }

    private void deleteMeta() {
        File file = new File(cacheDir + "/.upgrade_meta");
        if (file.exists()) {
            file.delete();
        }
    }
}
