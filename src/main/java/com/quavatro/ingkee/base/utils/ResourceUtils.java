/*
 * Keeps one process-wide Context in a static field and answers resource, package and
 * system-service lookups from it; setContext or setApplication must run before any other method.
 */
package com.quavatro.ingkee.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 全局的Context和资源访问, 由Application尽早设置.
 */
public final class ResourceUtils {

    /**
     * Until set, getContext and getAppContext return null and the other getters throw
     * NullPointerException.
     */
    private static Context context;

    private ResourceUtils() {
    }

    /**
     * The field keeps whatever context is given for as long as the class is loaded; the later of
     * setContext and setApplication wins.
     */
    public static void setContext(Context context) {
        ResourceUtils.context = context;
    }

    public static void setApplication(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId, Object... args) {
        // Without format args the plain getString runs, so a "%" in the text comes back as is;
        // with args, "%1$d items" and 3 give "3 items".
        return args == null || args.length == 0 ? getResources().getString(resId) : getResources().getString(resId, args);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    public static PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static boolean isDebug() {
        return isDebuggable();
    }

    public static boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
