package cn.m4399.operate.control.update;

import cn.m4399.recharge.utils.common.FtnnIOUtils;
import cn.m4399.recharge.utils.common.FtnnLog;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * bspatch: builds the new apk from the old one and a bsdiff patch.
 */
public class BSpatch {

    public void applyPatch(String oldApk, String patchFile, String newApk) {
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(FtnnIOUtils.readBytes(new File(oldApk)), FtnnIOUtils.readBytes(new File(patchFile)), out);
        } catch (Exception e) {
            FtnnLog.e("applyPatch failed: " + e);
        }
    }
}
