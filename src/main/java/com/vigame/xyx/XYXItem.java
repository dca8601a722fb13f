/*
 * An immutable item: its id goes into show and click reports, and its link is what
 * XYXConfig.handleClick opens.
 */
package com.vigame.xyx;

public class XYXItem {
    private final String id;
    private final String icon;
    private final String link;

    public XYXItem(String id, String icon, String link) {
        this.id = id;
        this.icon = icon;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
