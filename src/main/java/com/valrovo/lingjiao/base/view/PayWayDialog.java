/*
 * A plain Dialog subclass that only passes its context to the platform Dialog.
 */
package com.valrovo.lingjiao.base.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 支付方式对话框（目前只作为字段类型使用，支付方式由 BookDetialActivity 的弹窗选择）
 */
public class PayWayDialog extends Dialog {

    public PayWayDialog(Context context) {
        super(context);
    }
}
