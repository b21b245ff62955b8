/*
 * Checks strings for null or empty and looks up this package's versionName.
 */
package com.valrovo.lingjiao.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only strings count as non-empty.
        return str == null || str.length() == 0;
    }

    /**
     * 当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get "" when the package lookup fails.
            return "";
        }
    }
}
