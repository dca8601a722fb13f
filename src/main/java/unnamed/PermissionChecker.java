/*
 * Tells whether the app may draw overlay windows, choosing a probe by Android version in
 * checkPermission. From O on it tries to add and remove a real zero-size window; on M through N it
 * asks Settings.canDrawOverlays; on KitKat through L it reads the app op by reflection; below
 * KitKat it assumes permission. The reflective and window probes turn any exception into false.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class PermissionChecker {
    PermissionChecker() {
    }

    /**
     * 使用 AppOpsManager 检查弹窗权限
     * checkOp 的第一个参数 24 即 android.app.AppOpsManager.OP_SYSTEM_ALERT_WINDOW
     *
     * @param context 上下文环境
     * @return boolean 是否有弹窗权限
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOpsOverlay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsMgr;
            appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            try {
                // checkOp is looked up by reflection rather than called directly, so a missing
                // method, access failure or bad cast lands in the catch and gives false.
                Class c = AppOpsManager.class;
                Class[] paramTypes = new Class[]{int.class, int.class, String.class};
                Method method = c.getDeclaredMethod("checkOp", paramTypes);
                Object result = method.invoke(appOpsMgr, 24,
                        Binder.getCallingUid(), context.getPackageName());
                mode = (Integer) result;
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 使用 canDrawOverlays 检查弹窗权限
     *
     * @param context 上下文环境
     * @return boolean 是否有弹窗权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * 使用 WindowView 添加 View 是否成功检查弹窗权限
     *
     * @param context 上下文环境
     * @return boolean 是否有弹窗权限
     */
    private static boolean canAddWindowView(Context context) {
        WindowManager windowManager;
        View view;
        WindowManager.LayoutParams params;
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            view = new View(context);

            int windowType;
            // Apps targeting O or later must use TYPE_APPLICATION_OVERLAY for overlays, so the
            // older type is chosen only below O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // A zero-size window that takes neither focus nor touches, so the brief add and remove
            // does not affect what the user sees or taps.
            params = new WindowManager.LayoutParams(0, 0, windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            // Without the permission addView throws, which the catch turns into false; on success
            // the view is removed at once.
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception ignored) {

        }
        return false;
    }

    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return canAddWindowView(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return canDrawOverlays(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsOverlay(context);
        } else {
            return true;
        }
    }
}
