/*
 * Reads data about the app's own package: the version code as text for signed parameters, the
 * package name through two getters, and the launcher label.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

// 应用信息：签名参数里的版本号、版本检查的工具名、应用名和包名
public class AppInfo {

    /**
     * Returns versionCode as a decimal string, so 12 gives "12". If the package lookup fails, it
     * returns an empty string.
     */
    public static String getApplyNo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getTool(Context context) {
        return context.getPackageName();
    }

    public static String getMainPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
