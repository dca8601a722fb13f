/*
 * Small file helpers: UTF-8 text reads and writes, paths under external storage or the app cache
 * dir, whole-file byte reads and an MD5 hex digest. Failures become false or null, except in
 * readBytes, which throws.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FtnnIOUtils {
    /**
     * Replaces any existing content; any exception, including a missing parent directory, yields
     * false.
     */
    public static boolean writeFile(File file, String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFile(File file) {
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static File getExternalFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static byte[] readBytes(File file) throws IOException {
        // The buffer is sized from file.length() once, and readFully throws EOFException if fewer
        // bytes arrive.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        return bytes;
    }

    public static String md5(File file) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the result is 32 characters long.
            for (byte b : MessageDigest.getInstance("MD5").digest(readBytes(file))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
