/*
 * Base screen that creates a loading dialog when created and offers exitApp, which finishes every
 * open activity tracked by BaseApplication and clears the saved login flag and token.
 */
package com.valrovo.lingjiao.base.baseBean;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.dalimao.corelibrary.view.LoadProgressDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 界面基类
 */
public class BaseActivity extends FragmentActivity {

    protected LoadProgressDialog loadProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadProgressDialog = new LoadProgressDialog(this, R.style.MyDialog);
    }

    /**
     * 退出登录：关闭所有界面，清除登录状态
     */
    public void exitApp() {
        // Walks a copy, because finishing an activity leads to its removal from the shared list
        // through the destroy callback, which would change the list while it is being walked.
        for (Activity activity : new ArrayList<>(BaseApplication.activities)) {
            activity.finish();
        }
        SharedPreferencesUtils.setParam(this, "isLogin", false);
        SharedPreferencesUtils.setParam(this, "authtoken", "");
    }
}
