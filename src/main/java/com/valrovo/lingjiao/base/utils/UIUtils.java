/*
 * Shows short toasts and reads string resources through BaseApplication's context, so callers need
 * no Activity.
 */
package com.valrovo.lingjiao.base.utils;

import android.widget.Toast;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;

/**
 * 界面工具
 */
public class UIUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
