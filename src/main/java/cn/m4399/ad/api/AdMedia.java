/*
 * Immutable description of the host app: key, label and version come from the constructor, and the
 * type name "app" and type code 1 are fixed, the same for every instance.
 */
package cn.m4399.ad.api;

/**
 * The app that shows the ads.
 */
public class AdMedia {
    private final String key;
    private final String name;
    private final String version;

    public AdMedia(String key, String name, String version) {
        this.key = key;
        this.name = name;
        this.version = version;
    }

    public String getTypeName() {
        return "app";
    }

    public int getTypeCode() {
        return 1;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "AdMedia{key=" + key + ", name=" + name + ", version=" + version + "}";
    }
}
