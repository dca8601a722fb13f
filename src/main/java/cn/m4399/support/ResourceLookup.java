/*
 * Resolves resource ids by name and type in the app package through the context from
 * AppContextProvider, which must be initialised first.
 */
package cn.m4399.support;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the app's resources by name.
 */
public final class ResourceLookup {
    private static int id(String name, String type) {
        Context context = AppContextProvider.getAppContext();
        // getIdentifier returns 0 for an unknown name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int stringId(String name) {
        return id(name, "string");
    }

    public static int viewId(String name) {
        return id(name, "id");
    }

    public static int layoutId(String name) {
        return id(name, "layout");
    }

    public static int dimenId(String name) {
        return id(name, "dimen");
    }

    public static int animId(String name) {
        return id(name, "anim");
    }

    public static int integerId(String name) {
        return id(name, "integer");
    }

    public static String getString(String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return AppContextProvider.getAppContext().getString(stringId(name));
    }

    public static Resources getResources() {
        return AppContextProvider.getAppContext().getResources();
    }

    private ResourceLookup() {
    }
}
