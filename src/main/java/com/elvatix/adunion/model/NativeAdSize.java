/*
 * Immutable width and height pair passed to NativeAdApi.preload as the requested native ad size,
 * with no range checks.
 */
package com.elvatix.adunion.model;

public class NativeAdSize {

    private final int width;
    private final int height;

    public NativeAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
