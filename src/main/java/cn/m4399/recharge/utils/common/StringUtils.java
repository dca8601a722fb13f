/*
 * String helpers: null-safe checks, URL encoding, regex extraction, int parsing, amount matching,
 * MD5 signing, full-width conversion and styled formatting.
 */
package cn.m4399.recharge.utils.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String URLEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // On an encoding failure the input is returned unencoded.
            return s;
        }
    }

    public static String extractSubstring(String src, String startRegex, String endRegex) {
        // Both arguments are regexes. The lazy group stops at the first end match or at the end of
        // input; for example, src "a=1&b=2", start "a=" and end "&" give "1".
        Matcher m = Pattern.compile(startRegex + "(.*?)(" + endRegex + "|$)").matcher(src == null ? "" : src);
        return m.find() ? m.group(1) : "";
    }

    public static int str2Int(String s, int def) {
        try {
            // Trims first; null or non-numeric input returns def.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Index of the smallest sum not below money, else of the largest sum.
     */
    public static int findMatchestSum(String money, String[] sums) {
        int target = str2Int(money, 0), best = -1, max = 0;
        for (int i = 0; i < sums.length; i++) {
            int sum = str2Int(sums[i], 0);
            // Unparseable sums count as 0. For money "25" and sums {"10", "30", "50"} this picks
            // index 1; for "60" no sum is big enough, so index 2, the largest, is returned.
            if (sum >= target && (best < 0 || sum < str2Int(sums[best], 0))) best = i;
            if (sum > str2Int(sums[max], 0)) max = i;
        }
        return best < 0 ? max : best;
    }

    public static String generateSign(String mark, String extra, String time, String gameKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((mark + extra + time + gameKey).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasKeyword(String s, String keyword) {
        return s != null && s.contains(keyword);
    }

    public static String pucToSBC(String s) {
        if (s == null) return null;
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Other printable ASCII punctuation shifts by 65248 into the full-width block, for
            // example ',' to U+FF0C; letters and digits stay as they are.
            if (c[i] == ' ') c[i] = '\u3000';
            else if (c[i] > ' ' && c[i] < '\u007f' && !Character.isLetterOrDigit(c[i])) c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    public static SpannableStringBuilder sectionFormat(String section, String formatter, CharacterStyle[] styles) {
        // The span starts at the first %s in formatter, or at 0 if there is none; "Pay %s now"
        // with "10" styles [4, 6).
        int start = Math.max(formatter.indexOf("%s"), 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(formatter, section));
        for (CharacterStyle style : styles) {
            // wrap gives each span its own object, so one style instance can be reused across
            // builders.
            builder.setSpan(CharacterStyle.wrap(style), start, start + section.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
