package cn.m4399.recharge.control.strategy.sign;

import android.util.Base64;

/**
 * Encodes the "a|b" sign of the offcall queries and decodes the server's sign.
 */
public class SignUtils {
    public static String nativeEncode(String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
    }

    public static String nativeDecode(String sign) {
        return new String(Base64.decode(sign, Base64.NO_WRAP));
    }
}
