/*
 * Callbacks for the find-list screen: MainPersenter passes either the response's extra block with
 * its list of Find entries, or the error.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Extra;
import com.valrovo.lingjiao.base.baseBean.Find;

import java.util.ArrayList;

public interface FindContract {
    interface View extends BaseView
    {
        void ShowError(Throwable throwable);
        void showFinds(Extra extra,ArrayList<Find> finds);
    }
}
