/*
 * Collects device identifiers and build fields, and getBaseParams gathers them into one ordered
 * map of request parameters. Identifier lookups that lack phone permission fall back to another
 * value instead of throwing.
 */
package com.alrinor.library.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

// 设备信息：请求签名用的设备标识
public class DeviceInfo {

    public static String getImei(Context context) {
        try {
            // Without phone-state permission, the SecurityException is caught and ANDROID_ID is
            // returned instead. getDeviceId itself can still return null.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getImsi(Context context) {
        try {
            // Returns an empty string when phone-state permission is missing.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    // 设备参数：IMEI、IMSI、品牌、型号、系统版本、应用编号
    public static Map<String, String> getBaseParams(Context context) {
        // LinkedHashMap keeps insertion order, so iteration yields IMEI, IMSI, brand, type,
        // systemno, applyno. Values can be null, for example when getDeviceId returns null.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("IMEI", getImei(context));
        params.put("IMSI", getImsi(context));
        params.put("brand", getBrand(context));
        params.put("type", getModel(context));
        params.put("systemno", getSystemVersion());
        params.put("applyno", AppInfo.getApplyNo(context));
        return params;
    }

    /**
     * Works for any package name, not only this app. NameNotFoundException maps to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
