/*
 * Result codes for the update flow. MESSAGES maps a code to user text, and only STORAGE_ERROR has
 * an entry.
 */
package cn.m4399.operate.core;

import android.util.SparseArray;

import cn.m4399.recharge.utils.common.FtnnRes;

public class ResultCodes {
    public static final int UPDATE = 100;
    public static final int NETWORK_ERROR = 52;
    public static final int STORAGE_ERROR = 53;

    public static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(STORAGE_ERROR, FtnnRes.RStringStr("m4399_ope_check_storage_error"));
    }
}
