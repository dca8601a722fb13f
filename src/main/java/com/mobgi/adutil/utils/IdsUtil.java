package com.mobgi.adutil.utils;

public class IdsUtil {
    public static String getFileAllNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
