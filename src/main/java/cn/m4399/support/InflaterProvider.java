/*
 * Returns a LayoutInflater for the application context set by AppContextProvider.init.
 */
package cn.m4399.support;

import android.view.LayoutInflater;

public final class InflaterProvider {
    public static LayoutInflater getInflator() {
        return LayoutInflater.from(AppContextProvider.getAppContext());
    }

    private InflaterProvider() {
    }
}
