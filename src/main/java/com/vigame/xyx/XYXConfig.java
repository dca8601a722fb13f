/*
 * Holds the list of XYXItems and reports each display and click as a background request that
 * carries the item's id. A click also opens the item's link in a web view.
 */
package com.vigame.xyx;

import com.libVigame.CoreManager;

import java.util.ArrayList;

import unnamed.UrlConnectionRetryTask;

public class XYXConfig {
    private static final String URL_REPORT = "http://vigame.example/xyx/report?action=";

    private final ArrayList<XYXItem> itemList;

    XYXConfig(ArrayList<XYXItem> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<XYXItem> getItemList() {
        return itemList;
    }

    /**
     * The report runs on its own thread and its outcome is never checked, so this returns at once.
     */
    public void exposureShow(XYXItem item) {
        new Thread(new UrlConnectionRetryTask(URL_REPORT + "show&id=" + item.getId())).start();
    }

    public void handleClick(XYXItem item) {
        new Thread(new UrlConnectionRetryTask(URL_REPORT + "click&id=" + item.getId())).start();
        CoreManager.getInstance().openPsWebView(item.getLink());
    }
}
