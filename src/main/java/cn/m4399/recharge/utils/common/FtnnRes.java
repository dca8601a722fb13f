/*
 * Looks up resource ids by name and type in the app package, using the context stored in
 * AppContext, so setContext must have run first.
 */
package cn.m4399.recharge.utils.common;

import android.content.Context;

import cn.m4399.recharge.provider.AppContext;

public class FtnnRes {
    public static int R(String name, String type) {
        Context context = AppContext.getContext();
        // getIdentifier returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int RLayout(String name) {
        return R(name, "layout");
    }

    public static int RId(String name) {
        return R(name, "id");
    }

    public static int RString(String name) {
        return R(name, "string");
    }

    public static int RStyle(String name) {
        return R(name, "style");
    }

    public static String RStringStr(String name, Object... args) {
        Context context = AppContext.getContext();
        // With no args the string is returned without formatting.
        return args.length == 0 ? context.getString(RString(name)) : context.getString(RString(name), args);
    }
}
