package com.valrovo.lingjiao.ui.login;

import com.valrovo.lingjiao.base.baseBean.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivty extends BaseActivity {
}
