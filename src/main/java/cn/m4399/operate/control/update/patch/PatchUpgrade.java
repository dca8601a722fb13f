/*
 * Turns a downloaded patch at targetPath into a full apk beside it and hands that apk to the
 * installer. The apk path is the patch path with ".patch" removed. upgrade either installs an apk
 * already there or rebuilds it from srcPath on a background thread. cleanup deletes both files and
 * the meta file.
 */
package cn.m4399.operate.control.update.patch;

import android.content.Context;

import cn.m4399.operate.control.update.BSpatch;

import java.io.File;
import java.io.IOException;

/**
 * Applies a downloaded patch to build the new apk, then starts its installation.
 */
public class PatchUpgrade extends UpgradeTask {

    PatchUpgrade(Context context, String cacheDir, String patchPath, String patchDownloadUrl,
                 String meta, boolean hasLocal) {
        super(context, cacheDir, patchPath, patchDownloadUrl, meta, hasLocal);
    }

    @Override
    public void upgrade(String srcPath) {
        if (hasLocalSrc) {
            // Example: a target of /cache/game.patch gives /cache/game. String.replace removes
            // every ".patch" in the path, not only a suffix.
            String newSrcPath = targetPath.replace(".patch", "");
            installApk(newSrcPath);
        } else {
            applyPatchAsync(srcPath);
        }
    }

    private void applyPatchAsync(final String srcPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String newSrcPath = targetPath.replace(".patch", "");
                File srcFile = new File(newSrcPath);
                // Any old output is deleted and an empty file is created before patching. A failed
                // create is only logged, and patching still runs.
                if (srcFile.exists()) {
                    srcFile.delete();
                }
                try {
                    srcFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new BSpatch().applyPatch(srcPath, targetPath, newSrcPath);
                // The install starts on this worker thread once applyPatch returns. installApk
                // then checks only that the output file exists.
                installApk(newSrcPath);
            }
        }).start();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        File patchF = new File(targetPath);
        if (patchF.exists()) {
            patchF.delete();
        }
        File srcF = new File(targetPath.replace(".patch", ""));
        if (srcF.exists()) {
            srcF.delete();
        }
    }
}
