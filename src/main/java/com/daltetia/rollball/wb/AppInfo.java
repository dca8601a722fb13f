/*
 * Plain holder of one app's id and icon, serialized by PromoteAppInfo.
 */
package com.daltetia.rollball.wb;

public class AppInfo {
    public String appId;
    public String icon;
}
