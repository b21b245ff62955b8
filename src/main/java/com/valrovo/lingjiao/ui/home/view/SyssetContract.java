/*
 * Pairs the settings screen with its presenter. The View receives either the SysSetting object or
 * an error, and getSysset takes a GetVersionRequest as its argument.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BasePresenter;
import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.SysSetting;

public interface SyssetContract {
    interface View extends BaseView
    {

        void ShowError(Throwable throwable);

        void showSysset(SysSetting sysSetting);
    }
    interface Presenter extends BasePresenter<SyssetContract.View>
    {
        void getSysset(GetVersionRequest request);
    }
}
