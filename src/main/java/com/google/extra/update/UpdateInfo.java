/*
 * Plain holder of update fields, all kept as strings, including forceUpdate.
 */
package com.google.extra.update;

public class UpdateInfo {
    public String updateType;
    public String forceUpdate;
    public String description;
    public String downloadUrl;
}
