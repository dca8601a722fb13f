/*
 * Plain native AD fields, with a single image URL string.
 */
package com.mobgi.adutil.parser;

public class NativeAdBean {
    public String platformName;
    public String ourBlockId;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
}
