/*
 * Callbacks a login screen offers its presenter: dismiss the dialog, move on, show errors.
 */
package com.valrovo.lingjiao.ui.login;

import com.valrovo.lingjiao.base.baseBean.BaseView;

public interface LoginContract {


    interface View extends BaseView{

        void skipActivity();
        void dissDiagle();
        void showError(Throwable e);

    }

}
