/*
 * Plain holder for a platform's name and its app id and key.
 */
package com.elvatix.adunion.core.model;

public class PlatformData {

    public String name;
    public String appId;
    public String appKey;
}
