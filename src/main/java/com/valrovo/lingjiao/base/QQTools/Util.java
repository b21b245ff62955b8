/*
 * Shows a titled message dialog or a short toast for an activity, and keeps the last dialog in one
 * static field so dismissDialog can close it later.
 */
package com.valrovo.lingjiao.base.QQTools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

/**
 * QQ登录回调里的提示
 */
public class Util {

    private static Dialog mDialog;

    /**
     * 显示结果对话框
     */
    public static void showResultDialog(Activity activity, String msg, String title) {
        // Only the latest dialog is held, so a second call replaces the field and dismissDialog
        // then closes only that second dialog.
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("知道了", null)
                .create();
        mDialog.show();
    }

    public static void toastMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭 showResultDialog 打开的对话框
     */
    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
