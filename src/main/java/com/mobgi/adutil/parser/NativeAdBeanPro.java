package com.mobgi.adutil.parser;

import java.util.List;

/**
 * An ADX native AD with its cached images.
 */
public class NativeAdBeanPro {
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imageUrl;
    public double score;
    public String actionText;
}
